/*
 * Full-screen view of one drawable resource whose id arrives as the "resource" int extra, with
 * back, home and share buttons. Sharing decodes that same resource into a Bitmap and hands it to
 * StaticUtils.shareImage.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviren.utills.StaticUtils;

/**
 * Single Image
 */
public class SingleImageActivity extends Activity implements View.OnClickListener {

    public static String PARAM_RESOURCE = "resource";
    private int resourceImage;

    // IMAGE VIEWS
    private ImageView btnHome, btnBack, img, btnShare;
    private RelativeLayout relLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        setReferences();
        loadData();

    }

    private void setReferences() {

        img = (ImageView) findViewById(R.id.img);

        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        relLoading = (RelativeLayout) findViewById(R.id.relLoading);
        // Hidden at once because the image is set straight from resources, with nothing to wait
        // for.
        relLoading.setVisibility(View.GONE);

    }

    private void loadData() {
        resourceImage = getIntent().hasExtra(PARAM_RESOURCE) ? getIntent().getIntExtra(PARAM_RESOURCE, 0) : 0;

        // With no extra, or an id of 0, the image keeps whatever the layout gives it.
        if (resourceImage > 0) {
            img.setImageResource(resourceImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;

        case R.id.btnHome:
            goToHomeActivity();
            break;

        case R.id.btnShare:
            Bitmap icon = BitmapFactory.decodeResource(getResources(), resourceImage);
            StaticUtils.shareImage(SingleImageActivity.this, icon);
            break;

        default:
            break;
        }
    }

    private void goToHomeActivity() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // If HomeActivity is already in the task, CLEAR_TOP finishes this screen and every
        // activity above HomeActivity before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
