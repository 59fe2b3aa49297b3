/*
 * Shows a rating screen where the star bar drives a label, an image and the rate button text, and
 * is mirrored into a second bar. The rate button opens the app's store listing, and a radio group
 * of reasons feeds a check on submit. onCreate binds all views, sets the five-star default,
 * attaches listeners and applies the stored colors last. The listeners share the rating, reason
 * and comment fields. SubmitClickListener reads reason as left by earlier clicks, and the comment
 * box that RadioChangeListener shows or hides.
 */
package com.talreza;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talreza.Views.FontTextView;

import prefs.SessionManager;

public class RateUsActivity extends AppCompatActivity {


    RatingBar ratingBar, secondRatingBar;
    Button rateButton, submitButton;
    TextView feedbackText;
    ImageView ratingImage;
    ImageButton closeButton, closeLayoutButton;
    RelativeLayout rateQuestionLayout,starLayout;
    TextView starText;
    EditText messageInput;
    RadioGroup radioGroup;
    String comment = "", reason = "";
    int[] selectedPoints = {};
    SessionManager prefs;
    String[] ratingLabels = {"I Hated it", "I Disliked it", "It's OK", "I Liked it", "I Loved it"};
    /**
     * Starts at the five-star default set in onCreate, and RatingChangeListener keeps it as the
     * rounded star count.
     */
    Integer rating = 5;  // 1,2,3,4,5

    FontTextView toolbarTitle;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_activity);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        secondRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
        rateButton = (Button) findViewById(R.id.button_rate);
        submitButton = (Button) findViewById(R.id.button_submit);
        feedbackText = (TextView) findViewById(R.id.feedback);
        ratingImage = (ImageView) findViewById(R.id.imageview);
        closeButton = (ImageButton) findViewById(R.id.close);
        closeLayoutButton = (ImageButton) findViewById(R.id.close_ll1);
        rateQuestionLayout = (RelativeLayout) findViewById(R.id.rl_rate_ques);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        starText=(TextView)findViewById(R.id.text);
        messageInput = (EditText) findViewById(R.id.message);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        RateButtonListener rateButtonListener = new RateButtonListener();

//        default 5 star
        feedbackText.setText("I Loved it");
        // The default is set before the change listener is attached, so the label and button text
        // are written by hand here rather than by the listener. The image stays as the layout
        // defines it.
        ratingBar.setRating(5);
        rateButton.setText("Rate Us 5 Star");
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());
        prefs = new SessionManager(RateUsActivity.this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);

        rateButton.setOnClickListener(rateButtonListener);
        // A view holds only one click listener, so this one replaces the rateButtonListener set
        // just above.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPackageName();
                try {
                    // The market URI is handled by a store app. With none installed, startActivity
                    // throws ActivityNotFoundException and the web listing opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.talreza")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.talreza")));
                }
            }
        });
        submitButton.setOnClickListener(new SubmitClickListener());
        closeButton.setOnClickListener(new CloseClickListener());
        closeLayoutButton.setOnClickListener(new CloseLayoutClickListener());
        radioGroup.setOnCheckedChangeListener(new RadioChangeListener());
        applyColors();

    }
    void applyColors(){
        try{
            // fontcolor is parsed first, once for every view. A missing or malformed value throws,
            // and the catch skips everything after it, including the backgrounds. The background
            // color applies only when the pref is not the literal string color.
            String color=prefs.getString("color");
            String fontcolor =prefs.getString("fontcolor");
            toolbarTitle.setTextColor(Color.parseColor(fontcolor));
            rateButton.setTextColor(Color.parseColor(fontcolor));
            submitButton.setTextColor(Color.parseColor(fontcolor));
            messageInput.setTextColor(Color.parseColor(fontcolor));
            feedbackText.setTextColor(Color.parseColor(fontcolor));
            starText.setTextColor(Color.parseColor(fontcolor));
            if (!color.equals("color")){
                toolbar.setBackgroundColor(Color.parseColor(color));
                rateButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch(Exception e){
        }
    }

    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Math.round keeps the field an integer star count. For example, 3.5 stores 4 even
            // though no branch below matches 3.5.
            Integer starsSelected = Math.round(rating);
            RateUsActivity.this.rating = starsSelected;
            // The second bar has no listener attached, so mirroring into it cannot re-enter this
            // method.
            secondRatingBar.setRating(rating);
            Log.d("ratingvalue",""+rating);
            if (rating==1.0f){
                feedbackText.setText("I Hated it");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_one));
                rateButton.setText("Rate Us");
            }
            else if (rating==2.0f){
                feedbackText.setText("I Disliked it");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_two));
                rateButton.setText("Rate Us");
            }
            else if (rating==3.0f){
                feedbackText.setText("It's OK");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_three));
                rateButton.setText("Rate Us");
            }
            else if (rating==4.0f){
                feedbackText.setText("I Liked it");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_four));
                rateButton.setText("Rate Us");
            }
            else if (rating==5.0f){
                feedbackText.setText("I Loved it");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_five));
                rateButton.setText("Rate Us 5 Star");
            }
            else {
                // Programmatic values that match no branch return here, after the rounded rating
                // and the mirror are already updated. For a user pick, resetting to 1.0 calls this
                // listener again with fromUser false, which takes the one-star branch. A user pick
                // of 2.5 therefore ends at one star, with the field equal to 1.
                if (!fromUser) return;
                // any other rating picked by the user snaps back to one star
                ratingBar.setRating(1.0f);
                feedbackText.setText("I Hated it");
                ratingImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_one));
                rateButton.setText("Rate Us");
            }
        }
    }

    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each branch maps a checked radio id to a fixed reason. When nothing is checked, no
            // id matches and reason keeps its earlier value, which is empty until a first valid
            // pick.
            if (radioGroup.getCheckedRadioButtonId() == R.id.first_point) {
                reason = "App is slow/crashes frequently";
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.second_point) {
                reason = "Product information is incorrect";
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.third_point) {
                reason = "Did not understand app features";
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.fourth_point) {
                reason = "Couldn't complete the transaction";
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.fifth_point) {
                // The Others option needs text in the comment box. An empty box shows a toast and
                // returns before comment is read.
                if (messageInput.getText().toString().length() != 0) {
                    reason = "Others";
                }   else {
                    Toast.makeText(RateUsActivity.this, "Please Enter Comment.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The box is read for every reason, so text typed earlier is kept in comment even
            // after the box is hidden.
            comment = messageInput.getText().toString();
            // An empty reason means no option has been accepted yet, so the user is prompted to
            // choose one.
            if (reason.equals("")) {
                Toast.makeText(RateUsActivity.this, "Please status an option!", Toast.LENGTH_SHORT).show();
        }

        }
    }

    class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Echoes the chosen option's label as a toast.
            Toast.makeText(getApplicationContext(), ((RadioButton) findViewById(checkedId)).getText(),
                    Toast.LENGTH_SHORT).show();
            // Only the fifth option shows the comment box, and hiding the box keeps its text.
            if (checkedId == R.id.fifth_point) {
                messageInput.setVisibility(View.VISIBLE);
            } else {
                messageInput.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both close buttons just finish the activity.
     */
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
    class CloseLayoutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class RateButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

}
