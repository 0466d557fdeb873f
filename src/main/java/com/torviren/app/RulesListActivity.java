/*
 * Fetches the rules list from the web service each time the screen resumes, parses the JSON reply
 * into RulesModel objects with their nested RuleExampleModel examples, and shows them in a
 * ListView through RulesListAdapter. makeRulesListRequest shows a progress overlay and hands the
 * request to JSONRequestResponse, which reports back through SuccessResponse or ErrorResponse;
 * both hide the overlay. A reply that parses fully replaces rulesModelList, and setTheAdapter
 * rebuilds the adapter from it. Tapping a row while a network is available sends the rule at that
 * position to a detail screen chosen by its definition count, and the home button closes the
 * screen.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torviren.adapters.RulesListAdapter;
import com.torviren.models.RuleExampleModel;
import com.torviren.models.RulesModel;
import com.torviren.utills.CommonUtils;
import com.torviren.utills.IParseListener;
import com.torviren.utills.JSONRequestResponse;
import com.torviren.utills.StaticUtils;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rules List of Rules Model and ListView
 */
public class RulesListActivity extends Activity implements IParseListener, View.OnClickListener {

    /**
     * Log tag; ErrorResponse writes the failed request's message under it.
     */
    public static final String TAG = RulesListActivity.class.getSimpleName();
    // REQUEST CODES
    private static final int RULES_LIST_REQUEST = 100;

    private ListView listViewRules;

    /**
     * Replaced on every successful response that parses whole, and null until the first one. Item-click
     * positions index straight into it.
     */
    private List<RulesModel> rulesModelList;
    /**
     * Rebuilt by setTheAdapter on every successful response that leaves a non-empty list, rather
     * than updated in place.
     */
    private RulesListAdapter mAdapter;

    private ImageView btnHome;

    /**
     * Progress overlay: made visible when a request starts and hidden again by both response
     * callbacks, whatever the outcome.
     */
    private RelativeLayout rProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_list);
        // Views must be looked up before setClickEvents attaches listeners to them, and before
        // onResume starts the request that shows rProgressLayout.
        setReferences();
        setClickEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back from a rule screen fetches the
        // list again and the new reply replaces what is shown.
        callRulesListWS();
    }

    private void setReferences() {
        btnHome = (ImageView) findViewById(R.id.btnHome);
        listViewRules = (ListView) findViewById(R.id.listview_rules);
        rProgressLayout = (RelativeLayout) findViewById(R.id.progress);
    }

    private void setClickEvents() {
        btnHome.setOnClickListener(this);
        listViewRules.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap opens the rule only when a network is available; offline it only shows
                // the no-internet alert and the list stays as it is.
                if (StaticUtils.isNetworkAvailable(RulesListActivity.this)) {
                    goToRuleActivity(position);
                } else {
                    CommonUtils.showNoInternetAlert(RulesListActivity.this, null);
                }
            }
        });
    }

    /**
     * The list request is sent with an empty parameter bundle, so no query values are added to the
     * encoded URL.
     */
    public void callRulesListWS() {
        Bundle mParams = new Bundle();
        makeRulesListRequest(mParams);
    }

    private void makeRulesListRequest(Bundle mParams) {
        // Shown before the call so the overlay covers the wait; SuccessResponse or ErrorResponse
        // hides it again.
        rProgressLayout.setVisibility(View.VISIBLE);

        JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
        // RULES_LIST_REQUEST comes back as requestCode in the callbacks, and this activity is the
        // listener that receives them.
        mJsonRequestResponse.getResponse(CommonUtils.encodeUrl(CommonUtils.RULES_LIST, mParams), RULES_LIST_REQUEST, this);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        try {

            // getMessage() can be null for a VolleyError, and calling toString() on it then
            // throws; the empty catch keeps that from skipping the line that hides the overlay.
            Log.e(TAG, error.getMessage().toString());

        } catch (Exception e) {
        }

        rProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // Hidden first, so the overlay goes away even when the reply is rejected by any of the
        // checks below or fails to parse.
        rProgressLayout.setVisibility(View.GONE);

        // Replies for other request codes, and null replies, are ignored and the list stays as it
        // was.
        if (requestCode == RULES_LIST_REQUEST && response != null) {

            if (response.has("settings")) {

                try {

                    JSONObject jSettingObj = response.getJSONObject("settings");

                    if (jSettingObj != null) {

                        // success is compared as text, ignoring case; settings without success, or
                        // with any value other than 1, leave the list and adapter untouched.
                        if (jSettingObj.has("success") && jSettingObj.getString("success").equalsIgnoreCase("1")) {

                            // When success is 1 but data is missing or empty, rulesModelList is
                            // not replaced, so setTheAdapter below rebuilds the adapter from the
                            // previous list, or does nothing if none has loaded yet.
                            if (response.has("data")) {

                                JSONArray jDataArray = response.getJSONArray("data");

                                if (jDataArray != null && jDataArray.length() > 0) {

                                    // A fresh list per response, so the rules from an earlier load
                                    // are replaced rather than appended to. It takes the field's
                                    // place only once the whole array has parsed.
                                    List<RulesModel> parsedRulesList = new ArrayList<RulesModel>();

                                    for (int i = 0; i < jDataArray.length(); i++) {

                                        // An element that is not a JSON object makes getJSONObject
                                        // throw, which abandons the whole response through the
                                        // catch at the end.
                                        JSONObject jRuleObject = jDataArray.getJSONObject(i);

                                        if (jRuleObject != null) {

                                            // Each key below is copied only if present, so a
                                            // missing key leaves that field as RulesModel starts
                                            // it.
                                            RulesModel ruleModel = new RulesModel();

                                            // GET EXAMPLES LISTING
                                            if (jRuleObject.has("get_examples_listing")) {

                                                // If "get_examples_listing" is not an array,
                                                // getJSONArray throws JSONException. Parsing then
                                                // stops, setTheAdapter is skipped for this
                                                // response and the earlier rules stay.
                                                JSONArray jExampleArray = jRuleObject.getJSONArray("get_examples_listing");

                                                if (jExampleArray != null && jExampleArray.length() > 0) {

                                                    // Examples keep the server's array order;
                                                    // example_order is stored as text and is not used
                                                    // for sorting here.
                                                    List<RuleExampleModel> exampleModelList = new ArrayList<RuleExampleModel>();

                                                    for (int k = 0; k < jExampleArray.length(); k++) {

                                                        JSONObject jExampleObject = jExampleArray.getJSONObject(k);

                                                        if (jExampleObject != null) {

                                                            RuleExampleModel exampleModel = new RuleExampleModel();

                                                            // EXAMPLE ID
                                                            if (jExampleObject.has("example_id")) {
                                                                exampleModel.setExampleId(jExampleObject.getString("example_id"));
                                                            }

                                                            // EXAMPLE TITLE
                                                            if (jExampleObject.has("example_title")) {
                                                                exampleModel.setExampleTitle(jExampleObject.getString("example_title"));
                                                            }

                                                            // EXAMPLE ORDER
                                                            if (jExampleObject.has("example_order")) {
                                                                exampleModel.setExampleOrder(jExampleObject.getString("example_order"));
                                                            }

                                                            // EXAMPLE PHONE IMAGE
                                                            if (jExampleObject.has("example_url_iphone")) {
                                                                exampleModel.setExampleUrlPhone(jExampleObject.getString("example_url_iphone"));
                                                            }

                                                            // EXAMPLE TABLET IMAGE
                                                            if (jExampleObject.has("example_url_ipad")) {
                                                                exampleModel.setExampleUrlTablet(jExampleObject.getString("example_url_ipad"));
                                                            }

                                                            exampleModelList.add(exampleModel);
                                                        }

                                                    }

                                                    // The list is attached only when it holds at least
                                                    // one example, so a rule with an empty or missing
                                                    // example array is never given one here, and
                                                    // RulesStaticActivity checks for that before opening
                                                    // examples.
                                                    if (exampleModelList != null && exampleModelList.size() > 0) {
                                                        ruleModel.setRulesExampleList(exampleModelList);

                                                    }
                                                }

                                            }

                                            // RULE TITLE
                                            if (jRuleObject.has("rule_title")) {
                                                ruleModel.setRuleTitle(jRuleObject.getString("rule_title"));
                                            }

                                            // RULE ORDER
                                            if (jRuleObject.has("rule_order")) {
                                                // getString turns a JSON number into text, so
                                                // rule_order 3 is stored as "3"; every string field
                                                // read here follows the same coercion.
                                                ruleModel.setRuleOrder(jRuleObject.getString("rule_order"));
                                                // rule_order is stored both raw and converted. A
                                                // non-integer value converts to "".
                                                ruleModel.setRuleOrderNoInArabic(getRuleOrderNoInArabic(jRuleObject.getString("rule_order")));
                                            }

                                            // RULE ID
                                            if (jRuleObject.has("r_rules_id")) {
                                                ruleModel.setRuleId(jRuleObject.getString("r_rules_id"));
                                            }

                                            // DEFINATION 1 TITLE
                                            if (jRuleObject.has("defination1")) {
                                                ruleModel.setDefination1Title(jRuleObject.getString("defination1"));
                                            }
                                            // DEFINATION 1 PHONE IMAGE
                                            if (jRuleObject.has("defination_iphone_image1")) {
                                                ruleModel.setDefinationPhoneImage1(jRuleObject.getString("defination_iphone_image1"));
                                            }
                                            // DEFINATION 1 TABLET IMAGE
                                            if (jRuleObject.has("defination_ipad_image1")) {
                                                ruleModel.setDefinationTablet1(jRuleObject.getString("defination_ipad_image1"));
                                            }

                                            // DEFINATION 2 TITLE
                                            if (jRuleObject.has("defination2")) {
                                                ruleModel.setDefination2Title(jRuleObject.getString("defination2"));
                                            }
                                            // DEFINATION 2 PHONE IMAGE
                                            if (jRuleObject.has("defination_iphone_image2")) {
                                                ruleModel.setDefinationPhoneImage2(jRuleObject.getString("defination_iphone_image2"));
                                            }
                                            // DEFINATION 2 TABLET IMAGE
                                            if (jRuleObject.has("defination_ipad_image2")) {
                                                ruleModel.setDefinationTablet2(jRuleObject.getString("defination_ipad_image2"));
                                            }

                                            // DEFINATION 3 TITLE
                                            if (jRuleObject.has("defination3")) {
                                                ruleModel.setDefination3Title(jRuleObject.getString("defination3"));
                                            }
                                            // DEFINATION 3 PHONE IMAGE
                                            if (jRuleObject.has("defination_iphone_image3")) {
                                                ruleModel.setDefinationPhoneImage3(jRuleObject.getString("defination_iphone_image3"));
                                            }
                                            // DEFINATION 3 TABLET IMAGE
                                            if (jRuleObject.has("defination_ipad_image3")) {
                                                ruleModel.setDefinationTablet3(jRuleObject.getString("defination_ipad_image3"));
                                            }

                                            // DEFINATION 4 TITLE
                                            if (jRuleObject.has("defination4")) {
                                                ruleModel.setDefination4Title(jRuleObject.getString("defination4"));
                                            }
                                            // DEFINATION 4 PHONE IMAGE
                                            if (jRuleObject.has("defination_iphone_image4")) {
                                                ruleModel.setDefinationPhoneImage4(jRuleObject.getString("defination_iphone_image4"));
                                            }
                                            // DEFINATION 4 TABLET IMAGE
                                            if (jRuleObject.has("defination_ipad_image4")) {
                                                ruleModel.setDefinationTablet4(jRuleObject.getString("defination_ipad_image4"));
                                            }

                                            // DEFINATION COUNT
                                            if (jRuleObject.has("defination_count")) {
                                                // Kept as text; goToRuleActivity and
                                                // RulesStaticActivity parse it later, treating empty
                                                // as 1.
                                                ruleModel.setDefinationCount(jRuleObject.getString("defination_count"));
                                            }

                                            // Rules stay in the server's array order; rule_order
                                            // is stored but not used to sort them.
                                            parsedRulesList.add(ruleModel);
                                        }

                                    }
                                    // Swapped in only after every element parsed, so an exception
                                    // partway through leaves rulesModelList and the rows on screen
                                    // matching each other.
                                    rulesModelList = parsedRulesList;
                                }
                            }

                            // Runs for any reply whose success is 1, whether or not data replaced
                            // the list.
                            setTheAdapter();
                        }
                    }
                } catch (JSONException e) {
                    // Any parse failure ends up here: the exception is printed, setTheAdapter is
                    // not reached for this response and the earlier list stays on screen.
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Maps rule orders 1 to 24 to the fixed string in the matching case, for example "12" to the
     * string under case 12. Any other number, or a value that is not an integer, returns "".
     */
    private String getRuleOrderNoInArabic(String ruleOrderNoInEnglish) {
        String ruleOrder = "";
        int ruleOrderNo;
        try {
            // "07" parses to 7 and gets the case 7 string, while "7.0" or " 7" throws and returns
            // "" at once.
            ruleOrderNo = Integer.parseInt(ruleOrderNoInEnglish);
        } catch (NumberFormatException e) {
            return ruleOrder;
        }

        // Values 0, 25 and above, and negatives all reach default and leave ruleOrder as "".
        switch (ruleOrderNo) {
        case 1:
            ruleOrder = "١";
            break;
        case 2:
            ruleOrder = "٢";
            break;
        case 3:
            ruleOrder = "٣";
            break;
        case 4:
            ruleOrder = "٤";
            break;
        case 5:
            ruleOrder = "٥";
            break;
        case 6:
            ruleOrder = "٦";
            break;
        case 7:
            ruleOrder = "٧";
            break;
        case 8:
            ruleOrder = "٨";
            break;
        case 9:
            ruleOrder = "٩";
            break;
        case 10:
            ruleOrder = "١٠";
            break;
        case 11:
            ruleOrder = "١١";
            break;
        case 12:
            ruleOrder = "١٢";
            break;
        case 13:
            ruleOrder = "١٣";
            break;
        case 14:
            ruleOrder = "١٤";
            break;
        case 15:
            ruleOrder = "١٥";
            break;
        case 16:
            ruleOrder = "١٦";
            break;
        case 17:
            ruleOrder = "١٧";
            break;
        case 18:
            ruleOrder = "١٨";
            break;
        case 19:
            ruleOrder = "١٩";
            break;
        case 20:
            ruleOrder = "٢٠";
            break;
        case 21:
            ruleOrder = "٢١";
            break;
        case 22:
            ruleOrder = "٢٢";
            break;
        case 23:
            ruleOrder = "٢٣";
            break;
        case 24:
            ruleOrder = "٢٤";
            break;

        default:
            break;
        }

        return ruleOrder;
    }

    private void setTheAdapter() {
        // An empty or never-loaded list leaves whatever adapter the ListView already has.
        if (rulesModelList != null && rulesModelList.size() > 0) {
            // A new adapter each time, over the same list object the field points to, so row
            // positions match indexes in rulesModelList as goToRuleActivity uses them.
            mAdapter = new RulesListAdapter(RulesListActivity.this, rulesModelList);
            listViewRules.setAdapter(mAdapter);
        }
    }

    private void goToRuleActivity(int pos) {

        // pos is the tapped row, which equals the index in rulesModelList because the adapter was
        // built over that same list.
        RulesModel rule = rulesModelList.get(pos);
        if (rule != null) {
            int definationCount = 1;
            if (!TextUtils.isEmpty(rule.getDefinationCount())) {
                definationCount = Integer.parseInt(rule.getDefinationCount());
            }

            Intent intent;
            // Example: defination_count "3" opens DefinationsActivity; "1", "" or a missing count
            // opens RulesStaticActivity.
            if (definationCount >= 2) {
                intent = new Intent(RulesListActivity.this, DefinationsActivity.class);
            } else {
                intent = new Intent(RulesListActivity.this, RulesStaticActivity.class);
            }

            Bundle bundle = new Bundle();
            // Passed as a Serializable under "Rule", the key RulesStaticActivity reads back.
            bundle.putSerializable("Rule", rule);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btnHome:

            // Closes only this screen, so the previous activity in the back stack is shown again.
            finish();
            break;

        default:
            break;
        }
    }
}
