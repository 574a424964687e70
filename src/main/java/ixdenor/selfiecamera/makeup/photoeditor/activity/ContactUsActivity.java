/*
 * Collects a title and description from the user and posts them, together with app and device
 * details, as feedback to a remote service. The send button first checks that both fields are
 * non-empty. sendFeedback then reads the installed version name and checks the network. It then
 * builds a Retrofit client that uses the Gson converter and sends the request asynchronously.
 * Success with a true status shows the server message and clears the form; any reply or failure
 * hides the progress bar.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import converter.gson.GsonConverterFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.APIService;
import ixdenor.selfiecamera.makeup.photoeditor.constatns.BaseUrl;
import ixdenor.selfiecamera.makeup.photoeditor.model.Feedback;
import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;

/**
 * Activity for ContactUs
 */

public class ContactUsActivity extends AppCompatActivity {
    public Button SendEmail;
    public EditText TextTitle, TextDescription;
    public ProgressBar cp_pbar;
    public TextView textTitleText, DescriptionTitle;
    /**
     * Filled from the package info on each send. If that lookup fails, it keeps its previous
     * value, which is null before the first successful lookup.
     */
    public String MY_VERSION_NAME;
    public ImageView imageViewBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_contact_us);
        initUI();
        clickListener();
        removeFocus();
        closeKeyboard();
    }

    /**
     * A fresh Retrofit client, and with it a fresh Gson instance, is built on every send. Nothing
     * from one request is reused by the next.
     */
    private void sendFeedback() {
        try {
            PackageManager manager = this.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        this.getPackageName(), 0);
                MY_VERSION_NAME = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // When offline, a toast is shown and no request is made, so the progress bar never
            // appears.
            if (NetworkCheck.isNetworkAvailable(ContactUsActivity.this)) {
                cp_pbar.setVisibility(View.VISIBLE);
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(BaseUrl.resolve("http://api.example/api/"));
                builder.addConverterFactory(Objects.requireNonNull(GsonConverterFactory.create(), "factory == null"));
                APIService apiService = builder.build().create(APIService.class);

                // The arguments are, in order: the app name, the package name, the typed title and
                // description, the device model, the SDK level as text, and the version name.
                Call<Feedback> call = apiService.sendfeedback(getResources().getString(R.string.app_name), this.getPackageName(),  TextTitle.getText().toString(),  TextDescription.getText().toString(), Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), MY_VERSION_NAME);

                call.enqueue(new Callback<Feedback>() {

                    @Override
                    public void onResponse(Call<Feedback> call, Response<Feedback> response) {
                        Feedback modelStatus;

                        try {
                            // A null body skips the toast and the clearing, so the form keeps its
                            // text. The progress bar below is still hidden.
                            if (response.body() != null) {
                                modelStatus = response.body();

                                // Only a true status clears the fields. A false status leaves the
                                // user's text in place without any message.
                                if (modelStatus.getStatus()) {
                                    Toast.makeText(ContactUsActivity.this, modelStatus.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    TextDescription.setText("");
                                    TextTitle.setText("");
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success path and any caught exception, so the
                        // spinner never stays up once a reply arrives.
                        cp_pbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Feedback> call, Throwable t) {
                        // Network errors and conversion failures both land here with the same
                        // generic message, and the typed text is kept.
                        Toast.makeText(ContactUsActivity.this, "Try again later!", Toast.LENGTH_SHORT).show();
                        cp_pbar.setVisibility(View.GONE);

                    }
                });

            } else {
                Toast.makeText(ContactUsActivity.this, "No internet connected", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void clickListener() {
        SendEmail.setOnClickListener(view -> {
            // equalsIgnoreCase with an empty string only rejects text of length zero. For example,
            // a title of a single space passes and is sent. The title is checked before the
            // description, so only one message shows at a time.
            if (!TextTitle.getText().toString().equalsIgnoreCase("")) {
                if (!TextDescription.getText().toString().equalsIgnoreCase("")) {
                    sendFeedback();

                } else {
                    Toast.makeText(ContactUsActivity.this, getResources().getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ContactUsActivity.this, getResources().getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void closeKeyboard() {
        try {
            View view = this.getCurrentFocus();
            // If no view has focus, there is no window token to use, so nothing is hidden.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initUI() {
        cp_pbar = findViewById(R.id.cp_pbar);
        textTitleText = findViewById(R.id.TitleText);
        DescriptionTitle = findViewById(R.id.DescriptionTitle);

        TextTitle = findViewById(R.id.TextTitle);
        TextDescription = findViewById(R.id.TextDescription);

        SendEmail = findViewById(R.id.SendEmail);
        imageViewBack = findViewById(R.id.exitEditMode);
        imageViewBack.setOnClickListener(view -> {
            onBackPressed();
        });


    }

    /**
     * Called from onCreate after the views are bound.
     */
    private void removeFocus() {
        // Keeps the keyboard hidden whenever the window takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
