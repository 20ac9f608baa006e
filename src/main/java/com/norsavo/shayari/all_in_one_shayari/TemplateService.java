package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The templates (type 0) or backgrounds (type 1) of a category, page by page.
 */
public interface TemplateService {
    @GET("templates")
    Call<TemplatePage> getTemplates(@Query("token") String token,
            @Query("page") int page,
            @Query("categoryId") String categoryId,
            @Query("type") int type);
}
