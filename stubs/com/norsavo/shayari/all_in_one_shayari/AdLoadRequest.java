// Stand-in for Google Mobile Ads' AdRequest, built by new AdLoadRequest.Builder().build().
package com.norsavo.shayari.all_in_one_shayari;

public class AdLoadRequest {

    public static class Builder {

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
