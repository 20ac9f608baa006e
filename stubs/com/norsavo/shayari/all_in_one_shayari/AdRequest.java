// Stand-in for Google Mobile Ads' AdRequest, built by new AdRequest.AdRequestBuilder().build().
package com.norsavo.shayari.all_in_one_shayari;

public class AdRequest {

    public static class AdRequestBuilder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
