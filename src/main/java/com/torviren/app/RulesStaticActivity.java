/*
 * Shows one rule passed in as the "Rule" extra, with a definition button, an examples button and a
 * back button, and opens RulesGalleryActivity with the rule and which of the two to show.
 * getBundleValues runs first in onCreate so selectedRule and fromDefination are set before any
 * click can use them. Both buttons need a network; the examples button also needs the rule to have
 * at least one example, otherwise an alert appears instead of the gallery.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviren.models.RulesModel;
import com.torviren.utills.CommonUtils;
import com.torviren.utills.StaticUtils;

/**
 * Rules Static Activity will Show 2 Buttons "Defination" and "Examples" and
 * will move to RulesGalleryActivity if Either of Defination or Example is Clicked
 */
public class RulesStaticActivity extends Activity implements View.OnClickListener {

    // TEXTVIEWS
    private TextView txtDefination, txtRules;
    // IMAGEVIEW
    private ImageView imgBack;
    // MODEL
    private RulesModel selectedRule;
    /**
     * Holds the "Showing Defination" extra, or "" when it is absent, and is passed on unchanged to
     * the gallery as "Defination".
     */
    private String fromDefination = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_static);
        getBundleValues();
        setReferences();
        setClickEvents();
    }

    private void getBundleValues() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("Rule")) {
                // Cast back from the Serializable that RulesListActivity put under the same key.
                selectedRule = (RulesModel) bundle.getSerializable("Rule");
            }
            if (bundle.containsKey("Showing Defination")) {
                fromDefination = bundle.getString("Showing Defination");
            }
        }
    }

    private void setReferences() {
        txtDefination = (TextView) findViewById(R.id.txt_defination);
        txtRules = (TextView) findViewById(R.id.txt_rules);
        imgBack = (ImageView) findViewById(R.id.btnBack);
    }

    private void setClickEvents() {
        // The text views act as buttons; all three clicks go through onClick below.
        txtDefination.setOnClickListener(this);
        txtRules.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;

        case R.id.txt_defination:
            // Definitions open after only the network check, with nothing on the rule tested
            // first.
            if (StaticUtils.isNetworkAvailable(RulesStaticActivity.this)) {
                goToRulesGalleryAvtivity("Defination");
            } else {
                CommonUtils.showNoInternetAlert(RulesStaticActivity.this, null);
            }
            break;

        case R.id.txt_rules:
            if (StaticUtils.isNetworkAvailable(RulesStaticActivity.this)) {
                if (selectedRule.getRulesExampleList() != null && selectedRule.getRulesExampleList().size() > 0) {
                    goToRulesGalleryAvtivity("Example");
                } else {
                    CommonUtils.showAlertDialog(RulesStaticActivity.this, "", "", false, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {
                CommonUtils.showNoInternetAlert(RulesStaticActivity.this, null);
            }
            break;

        default:
            break;
        }
    }

    /**
     * show is either "Defination" or "Example", sent as "Showing". DefinationCount is the rule's
     * own definition count, 1 when it is empty, as the rules list reads it.
     */
    private void goToRulesGalleryAvtivity(String show) {
        Intent intent = new Intent(RulesStaticActivity.this, RulesGalleryActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Rule", selectedRule);
        bundle.putString("Showing", show);
        bundle.putString("Defination", fromDefination);
        // Example: a count of "4" is sent as the int 4, so the gallery gets a number rather than
        // the text the model holds.
        int definationCount = 1;
        if (!TextUtils.isEmpty(selectedRule.getDefinationCount())) {
            definationCount = Integer.parseInt(selectedRule.getDefinationCount());
        }
        bundle.putInt("DefinationCount", definationCount);
        intent.putExtras(bundle);

        startActivity(intent);
    }

}
