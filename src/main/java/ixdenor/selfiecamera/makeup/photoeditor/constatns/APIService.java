package ixdenor.selfiecamera.makeup.photoeditor.constatns;

import ixdenor.selfiecamera.makeup.photoeditor.model.Category;
import ixdenor.selfiecamera.makeup.photoeditor.model.Feedback;
import ixdenor.selfiecamera.makeup.photoeditor.model.StoryModel;
import ixdenor.selfiecamera.makeup.photoeditor.model.TrayModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's server calls. Each path is relative to the base url its caller builds Retrofit with.
 */
public interface APIService {

    /** The feedback form, on base http://api.example/api/ (ContactUsActivity). */
    @FormUrlEncoded
    @POST("feedback")
    Call<Feedback> sendfeedback(@Field("app_name") String appName, @Field("package_name") String packageName,
                                @Field("title") String title, @Field("description") String description,
                                @Field("device_model") String deviceModel, @Field("sdk_int") String sdkInt,
                                @Field("version_name") String versionName);

    /**
     * The sticker categories, on the base url of each screen that shows stickers (Home, the
     * editor, the grid and free-style collages).
     */
    @GET("categories")
    Call<Category> getCategories();

    /** The users with stories, on RestClient's base https://www.instagram.com/ (InstagramActivity). */
    @GET("api/v1/feed/reels_tray/")
    Call<StoryModel> getStoriesApi();

    /** One user's story items, by the user's pk (InstagramActivity). */
    @GET("api/v1/feed/user/{user_id}/reel_media/")
    Call<TrayModel> getFullDetailFeed(@Path("user_id") String userId);
}
