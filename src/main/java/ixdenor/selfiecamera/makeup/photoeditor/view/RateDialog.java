/*
 * A five-star rating dialog. Tapping a star sets star_number, and setStarBar repaints the stars
 * and relabels the submit button and the mood text. Submit then acts on the score. Four or five
 * stars open the store details page for this package once, and SharePreferenceUtil remembers that
 * it was opened. One to three stars open ContactUsActivity, and zero stars replay the shake
 * animation. The exit flag makes the "later" button and low-score submits also finish the host
 * activity. Without that flag, "later" stores RATE_LATER in the private "RatePref" preferences.
 */
package ixdenor.selfiecamera.makeup.photoeditor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.activity.ContactUsActivity;
import ixdenor.selfiecamera.makeup.photoeditor.edit.utils.SharePreferenceUtil;

public class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity that launches intents and is finished in exit mode.
     */
    public final Activity context;
    /**
     * Index i holds star i+1, so setStarBar can fill every index below star_number.
     */
    public final ImageView[] imageViewStars = new ImageView[5];
    public ViewGroup ratingBar;
    public TextView tvSubmit;
    public TextView tv_rate;
    public ImageView iv_emoji;
    public SharedPreferences.Editor Rateeditor;
    public SharedPreferences RatePref;
    public final boolean exit;
    /**
     * Selected score from 0 to 5, where 0 means no star has been tapped yet.
     */
    public int star_number = 0;


    @SuppressLint("ResourceType")
    public RateDialog(Activity activity, boolean exit) {
        super(activity, R.style.mydialog);
        this.context = activity;
        this.exit = exit;
        setContentView(R.layout.beauty_dialog_smart_rate);
        RatePref = context.getSharedPreferences("RatePref", Context.MODE_PRIVATE);
        // The editor is kept so the "later" click can write and commit through it.
        Rateeditor = RatePref.edit();
        initView();
        // Plays the shake on the star row as soon as the dialog is built; a submit with no stars
        // plays it again.
        this.ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        star_number = 0;
    }

    /**
     * Has to run after setContentView, because findViewById searches the dialog's content view.
     */
    private void initView() {
        tv_rate = findViewById(R.id.tv_rate);
        iv_emoji = findViewById(R.id.iv_emoji);
        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvCancel = findViewById(R.id.tv_later);
        ratingBar = findViewById(R.id.scaleRatingBar);
        // Every clickable view shares this dialog as its listener, and onClick tells them apart by
        // view id.
        this.tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ImageView star_1 = findViewById(R.id.star_1);
        ImageView star_2 = findViewById(R.id.star_2);
        ImageView star_3 = findViewById(R.id.star_3);
        ImageView star_4 = findViewById(R.id.star_4);
        ImageView star_5 = findViewById(R.id.star_5);
        star_1.setOnClickListener(this);
        star_2.setOnClickListener(this);
        star_3.setOnClickListener(this);
        star_4.setOnClickListener(this);
        star_5.setOnClickListener(this);
        this.imageViewStars[0] = star_1;
        this.imageViewStars[1] = star_2;
        this.imageViewStars[2] = star_3;
        this.imageViewStars[3] = star_4;
        this.imageViewStars[4] = star_5;
    }

    /**
     * Example: star_number 3 fills indices 0 to 2 and greys 3 and 4. The button shows the feedback
     * text because 3 is below 4. At 0, the mood text keeps whatever it already showed.
     */
    private void setStarBar() {
        for (int i = 0; i < this.imageViewStars.length; i++) {
            if (i < this.star_number) {
                this.imageViewStars[i].setImageResource(R.drawable.ic_star_new);
            } else {
                this.imageViewStars[i].setImageResource(R.drawable.ic_star_gray_new);
            }
        }
        // The cut-off of 4 matches the submit branch, so the label tells the user which path the
        // tap will take.
        if (this.star_number < 4 ) {
            this.tvSubmit.setText(R.string.feedback);
        } else {
            this.tvSubmit.setText(R.string.rating_dialog_submit);
        }
        if (this.star_number == 1) {
            this.tv_rate.setText("Hate This");
        } else if (this.star_number == 2) {
            this.tv_rate.setText("Its Bad");
        } else if (this.star_number == 3) {
            this.tv_rate.setText("Its Ok");
        } else if (this.star_number == 4) {
            this.tv_rate.setText("Liked It");
        } else if (this.star_number == 5) {
            this.tv_rate.setText("Loved It");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_1:
                this.star_number = 1;
                setStarBar();
                return;
            case R.id.star_2:
                this.star_number = 2;
                setStarBar();
                return;
            case R.id.star_3:
                this.star_number = 3;
                setStarBar();
                return;
            case R.id.star_4:
                this.star_number = 4;
                setStarBar();
                return;
            case R.id.star_5:
                this.star_number = 5;
                setStarBar();
                return;
            case R.id.tv_later:
                // In exit mode the dialog closes and the activity finishes without storing
                // RATE_LATER.
                if (this.exit) {
                    dismiss();
                    context.finish();
                    return;
                } else {
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    Rateeditor.putBoolean("RATE_LATER", true);
                    Rateeditor.commit();
                }
                dismiss();
                return;
            case R.id.tv_submit:
                // A high score opens the store page only while isRated is false. Once the score is
                // marked as rated, a later high score just shows a toast and returns early, so the
                // dialog stays open.
                if (this.star_number >= 4 ) {
                    if (!SharePreferenceUtil.isRated(context)) {
                        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        SharePreferenceUtil.setRated(context, true);
                    } else {
                        Toast.makeText(context, "You give rating already", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (this.star_number > 0) {
                    // A low score opens the contact screen; outside exit mode the dialog then
                    // closes at the shared dismiss below.
                    this.context.startActivity(new Intent(this.context, ContactUsActivity.class));
                    // In exit mode the dialog closes and the activity finishes.
                    if (this.exit) {
                        dismiss();
                        context.finish();
                        return;
                    }
                } else {
                    // No star chosen: the dialog stays open and the row shakes as a prompt.
                    this.ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                    return;
                }
                dismiss();
                return;
            default:
                return;
        }
    }
}
