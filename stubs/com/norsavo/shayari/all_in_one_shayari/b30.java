// Stand-in for Google Mobile Ads' AdRequest (short name b30), built by new b30.a().c().
package com.norsavo.shayari.all_in_one_shayari;

public class b30 {

    public static class a {

        public b30 c() {
            return new b30();
        }
    }
}
