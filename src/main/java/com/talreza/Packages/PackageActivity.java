/*
 * Shows one travel package's details, loaded by the package id from the launching intent, and lets
 * the user act on that package. onCreate binds the views and buttons, registers a
 * download-complete receiver and, when extras exist, calls loadPackageDetails. Its success handler
 * fills the header, amenity icons, image strip and two lists, then chains loadCommissions to build
 * the commission table and its display switch. Button taps open popups whose inputs are kept in
 * shared fields and read by sendPackageRequest, sendImageRequest or sendWhatsappDetails, which
 * report back through the shared message field. sendImageRequest hands an image URL to
 * DownloadManager, and the receiver opens the finished file.
 */
package com.talreza.Packages;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Common.RestClient;
import com.talreza.R;
import com.talreza.SquareImageView;
import com.talreza.Views.Button_ipay;
import com.talreza.Views.Edittext_ipay;
import com.talreza.ViaTextViewBold;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.packages.PackageItem;
import app.packages.PackageListAdapter;
import app.report.StockRequestState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import listeners.DialogCallback;

import com.bumptech.glide.Glide;

import callback.ApiService;
import callback.OkCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.LoadingDialog;
import summaryCard.MessageDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    private AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar tb5;
    /**
     * Starts true. The app-bar listener in onCreate sets it false once the bar has scrolled more
     * than 200 pixels, sets it back to true below that, and then asks for the options menu to be
     * rebuilt.
     */
    private boolean isExpanded=true;
    TextView flightIcon,hotelIcon,transferIcon,restaurantIcon,sightseeingIcon,guideIcon,visaIcon;
    SquareImageView mainImage;
    TextView nightsText, placeText, priceText, offerText, actualPriceText,locationsText,commissionTitle,placeTitle,noDataText,dispStatusText,coveredLayoutText;
    /**
     * Package fields keyed by the server's names, such as pkg_name, nights, off_price, the image
     * names and amenity flags. It first takes StockRequestState's summary map. loadPackageDetails
     * clears that map and then replaces it with the map of the last element of the packages array.
     */
    HashMap<String, String> packageInfo;
    // layout containing more images
    LinearLayout imagesLayout;
    /**
     * highlightsIcon follows the cruise flag and highlightsNewIcon follows the highlights flag in
     * loadPackageDetails.
     */
    ImageView highlightsIcon,highlightsNewIcon;
    Animation slideAnimation;
    Typeface regularFont;
    TextView overviewText,overviewHeader;
    int[] placeholderImages = {R.drawable.kodachri, R.drawable.kodachri};
    /**
     * Rebuilt for each unique place name in loadPackageDetails. It holds a copy of every place
     * item that carries that name.
     */
    ArrayList<PackageItem> subItems;
    /**
     * A fresh list for each package_details group. The group item receives this same list as both
     * of its list arguments.
     */
    ArrayList<PackageItem> tempDetailItems;
    TextView ticketCell, packageCostCell, marginCell, totalMarginCell, totalCostCell;
    Typeface lightFont;
    /**
     * Full image URLs built from the session domain and the package's image names. They feed the
     * thumbnail strip, and the whole list goes to the photo viewer. The list is created once in
     * onCreate and appended to by loadPackageDetails.
     */
    ArrayList<String> imageUrls;
    TableLayout table;
    TableRow row;
    TextView enquiryDetails, note2Text, noteHead, note3Text,inclusionHeader;
    /**
     * Quantity field, seeded with 2 in onCreate and changed by the plus and minus icons. The minus
     * icon stops at 1.
     */
    EditText basketQty;
    ImageView incrementQty;
    ImageView decrementQty;
    LinearLayout whatsNewLayout;
    Button_ipay priceDetailsButton;
    Button_ipay requestPackageButton,calculatePriceButton;
    Button_ipay whatsappButton;
    MessageDialog messageDialog;
    /**
     * Created fresh by each showProgressDialog call when a download starts. The download-complete
     * receiver dismisses it through hideProgress.
     */
    LoadingDialog progressDialog;
    HashMap<String, String> requestParams = new HashMap<>();
    String packageId;
    /**
     * Text shown by showMessageDialog and showInfoDialog. Response handlers set it from the
     * response's message before calling either of them.
     */
    String message;
    SessionManager sessionManager;
    /**
     * placeItems and allPlaceItems receive equal items from Places_Covered. placeItems is then
     * reduced to one item per name, while allPlaceItems keeps every entry, so the two can be
     * matched by name.
     */
    ArrayList<PackageItem> placeItems;
    ArrayList<PackageItem> allPlaceItems;
    RecyclerView groupList;
    RecyclerView detailList;
    private ArrayList<PackageItem> detailItems;
    PackageListAdapter groupAdapter;
    /**
     * detailAdapter shows detailItems1, the places grouped by name, in detailList. groupAdapter
     * shows groupItems1, the package_details groups, in groupList.
     */
    PackageListAdapter detailAdapter;
    LinearLayoutManager groupLayoutManager;
    LinearLayoutManager detailLayoutManager;
    AlertDialog.Builder alertBuilder;
    ArrayList<Map<String, List<String>>> packageGroups;
    /**
     * One key per package_details element, stored at the same index as that element's object in
     * packageDetailObjects.
     */
    ArrayList<String> detailKeys;
    ArrayList<JSONObject> placeObjects;
    ArrayList<JSONObject> packageDetailObjects;
    ArrayList<HashMap<String, String>> pendingRows;
    /**
     * Rows of the commission table, one map per element of the response's data array. Each
     * loadCommissions response rebuilds it.
     */
    ArrayList<HashMap<String, String>> bookingRows;
    /**
     * Holds the popup opened most recently by any of the three dialog methods. The send callbacks
     * dismiss whichever popup this field holds at the time.
     */
    PopupWindow popup;
    /**
     * Shared by showRequestDialog and showWhatsappDialog, and each of them rebinds these fields to
     * its own layout. sendPackageRequest and sendWhatsappDetails therefore read the values from
     * whichever popup bound them last.
     */
    Edittext_ipay nameInput;
    Edittext_ipay mobileInput;
    /**
     * Bound by showGenerateImagesDialog and read by sendImageRequest for its name and mobile
     * parameters.
     */
    Edittext_ipay imageNameInput;
    Edittext_ipay imageNumberInput;
    Button_ipay cancelButton;
    Button_ipay confirmButton ;
    /**
     * In the request popup this is the alternate number, which must be filled in. In the message
     * popup it is the contact number, prefilled with the session mobile and allowed to stay empty.
     */
    Edittext_ipay altNumberInput;
    Map<String, List<String>> detailMap;
    /**
     * Image URL from the last successful Package_Gen_image response. It is kept in a field so that
     * onRequestPermissionsResult can start the download after the user answers the permission
     * prompt.
     */
    String downloadUrl;
    /**
     * One map per element of the response's airports array, handed to StockRequestState as its
     * category items.
     */
    ArrayList<HashMap<String, String>> airports;
    /**
     * Created and registered through registerDownloadReceiver in onCreate and unregistered in
     * onDestroy. Both calls use this same instance.
     */
    BroadcastReceiver downloadReceiver;
    Typeface mediumFont;
    SwitchCompat displaySwitch;
    LinearLayout displayLayout;
    /**
     * Set to Active or Inactive by the confirm dialogs before updateDisplayCommission sends it as
     * the status parameter. On success that method stores it as pkg_status.
     */
    String commissionStatus;
    /**
     * Key of each Places_Covered element, at the same index as its object in placeObjects. It is
     * created in onCreate before loadPackageDetails runs, and the response handler appends to it
     * without clearing it.
     */
    ArrayList<String> placeKeys;
    /**
     * Refers to the same list object as placeItems, so removing a duplicate through one name
     * removes it from the other.
     */
    ArrayList<PackageItem> uniquePlaces;
    /**
     * Id returned by DownloadManager.enqueue for the latest image download.
     */
    private long downloadId;
    /**
     * One item per package_details group with its entries. It is built in loadPackageDetails and
     * shown by groupAdapter.
     */
    private ArrayList<PackageItem> groupItems1;
    /**
     * One item per unique place name with its matching entries. It is built in loadPackageDetails
     * and shown by detailAdapter.
     */
    private ArrayList<PackageItem> detailItems1;
    private DownloadManager downloadManager;

    /**
     * Binds every view and listener before loadPackageDetails is started near the end, so the
     * response handler finds its target views ready. The toolbar is made the support action bar
     * before getSupportActionBar is used, and placeKeys is created before the load appends to it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagedetail);
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");
        // Fonts loaded from the app's assets folder. The light font goes to the enquiry text and
        // the message button, and the regular font goes to most other labels and buttons.
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        mediumFont  =Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        // Slide animation started on each thumbnail as showImageThumbnails adds it.
        slideAnimation = AnimationUtils.loadAnimation(PackageActivity.this,
            R.anim.slideleft);
        enquiryDetails = (TextView) findViewById(R.id.enquirydetails);
        placeText = (TextView) findViewById(R.id.packageplace);
        priceText = (TextView) findViewById(R.id.packageamount);
        overviewHeader=(TextView)findViewById(R.id.headeroverview);
        commissionTitle = (TextView) findViewById(R.id.commissiontitle);
        basketQty = (EditText) findViewById(R.id.txtInBasket);
        placeTitle=(TextView)findViewById(R.id.placetitle);
        nightsText = (TextView) findViewById(R.id.onewwaytripvalue);
        dispStatusText=(TextView)findViewById(R.id.dispstatuslayout);
        locationsText = (TextView) findViewById(R.id.locationcovered);
        displayLayout=(LinearLayout)findViewById(R.id.displayout);
        coveredLayoutText = (TextView) findViewById(R.id.coveredlayout);
        displaySwitch = (SwitchCompat) findViewById(R.id.displaystatuscheck);
        alertBuilder = new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme);
        note2Text = (TextView) findViewById(R.id.note2);
        noteHead = (TextView) findViewById(R.id.note_head);
        table = (TableLayout) findViewById(R.id.daysalestable);
        note3Text = (TextView) findViewById(R.id.note3);
        inclusionHeader= (TextView)findViewById(R.id.headerinclusionlayout);
        decrementQty = (ImageView) findViewById(R.id.viewDecBasketQty);
        incrementQty = (ImageView) findViewById(R.id.viewIncBasketQty);
        whatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);
        priceDetailsButton = (Button_ipay) findViewById(R.id.pricedetails);
        offerText = (TextView) findViewById(R.id.offertext);
        whatsappButton = (Button_ipay) findViewById(R.id.whatsapplayout);
        actualPriceText = (TextView) findViewById(R.id.actualprice);
        overviewText = (TextView) findViewById(R.id.overviewvalue);
        // The quantity starts at 2. The plus and minus listeners below parse this text as an
        // integer.
        basketQty.setText(String.valueOf(2));
        placeText.setTypeface(regularFont);
        priceText.setTypeface(regularFont);
        placeTitle.setTypeface(regularFont);
        nightsText.setTypeface(regularFont);
        locationsText.setTypeface(regularFont);
        commissionTitle.setTypeface(regularFont);
        noteHead.setTypeface(regularFont);
        note3Text.setTypeface(regularFont);
        offerText.setTypeface(regularFont);
        actualPriceText.setTypeface(regularFont);
        overviewHeader.setTypeface(regularFont);
        overviewText.setTypeface(regularFont);
        note2Text.setTypeface(regularFont);
        dispStatusText.setTypeface(regularFont);
        coveredLayoutText.setTypeface(regularFont);
        // Nested scrolling is turned off on both lists, so they move with the enclosing scrolling
        // layout rather than scrolling on their own.
        groupList = (RecyclerView) this.findViewById(R.id.list);
        groupList.setNestedScrollingEnabled(false);
        detailList = (RecyclerView) this.findViewById(R.id.listview);
        detailList.setNestedScrollingEnabled(false);
        inclusionHeader.setTypeface(regularFont);
        packageInfo = new HashMap<>();
        imageUrls = new ArrayList<>();
        requestPackageButton = (Button_ipay) findViewById(R.id.requestpackage);
        calculatePriceButton = (Button_ipay) findViewById(R.id.calculateprice);
        priceDetailsButton.setTypeface(regularFont);
        calculatePriceButton.setTypeface(regularFont);
        requestPackageButton.setTypeface(regularFont);
        sessionManager=new SessionManager(this);
        mainImage = (SquareImageView) findViewById(R.id.ivHolidaysMainImage);
        // Takes whatever summary map StockRequestState already holds. loadPackageDetails clears
        // that map and replaces it once the response arrives.
        packageInfo = StockRequestState.getInstance().getSummaryMap();
        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        // Both title states use the platform text appearance, and the collapsed title colour is
        // set to white. The typefaces are applied later, once the package name arrives.
        collapsingToolbar.setCollapsedTitleTextAppearance(android.R.style.TextAppearance);
        collapsingToolbar.setExpandedTitleTextAppearance(android.R.style.TextAppearance);
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        appBar = (AppBarLayout) findViewById(R.id.htab_appbar);
        tb5 = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar is called on the
        // next line.
        setSupportActionBar(tb5);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow and, further down, a tap anywhere on the toolbar both close the screen.
        tb5.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Amenity labels whose visibility loadPackageDetails sets from the package's flags.
        flightIcon = (TextView) findViewById(R.id.icFlight);
        hotelIcon = (TextView) findViewById(R.id.icHotel);
        transferIcon = (TextView) findViewById(R.id.icTransfer);
        restaurantIcon= (TextView) findViewById(R.id.icRestaurant);
        sightseeingIcon= (TextView) findViewById(R.id.icSiteSeeing);
        highlightsIcon= (ImageView)findViewById(R.id.ichighlights);
        visaIcon=(TextView)findViewById(R.id.icvisa);
        guideIcon=(TextView)findViewById(R.id.icguide);
        highlightsNewIcon=(ImageView)findViewById(R.id.highlightsnew);
        tb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enquiryDetails.setTypeface(lightFont);
        whatsappButton.setTypeface(lightFont);
        // The receiver is registered before any button can start a download, so the completion
        // broadcast of an image download reaches it. onDestroy unregisters it.
        registerDownloadReceiver();
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhatsappDialog();
            }
        });
        requestPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestDialog();
            }
        });
        calculatePriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalculator();
            }
        });
        // This button opens the generate-images popup. Its confirm sends Package_Gen_image and
        // downloads the image returned.
        priceDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenerateImagesDialog();
            }
        });
        // Created before loadPackageDetails, whose response handler appends to it.
        placeKeys = new ArrayList<>();
        // Without extras, no package id is read and nothing is loaded. packageId then stays null,
        // and the later request methods put that value into their parameters.
        if (getIntent().getExtras() != null) {
            packageId = getIntent().getStringExtra("idvalue");
            loadPackageDetails();
        }
        incrementQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the text 2 becomes 3. The plus icon has no upper limit.
                int currentQty = Integer.parseInt(basketQty.getText().toString());
                currentQty++;
                basketQty.setText(String.valueOf(currentQty));
            }
        });
        decrementQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentQty = Integer.parseInt(basketQty.getText().toString());
                // Only values above 1 are decremented, so 2 becomes 1 and a further tap leaves 1.
                if (currentQty > 1) {
                    currentQty--;
                    basketQty.setText(String.valueOf(currentQty));
                }
            }
        });

        // Retrofit posts the load response to the main thread, which runs it only after onCreate
        // returns, so this field is bound before showImageThumbnails uses it.
        imagesLayout = (LinearLayout) findViewById(R.id.llHolidaysImages);
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // An offset of -250 has an absolute value above 200, so the bar counts as collapsed, while
        // -150 counts as expanded. invalidateOptionsMenu runs on every offset change.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) > 200) {
                    isExpanded = false;
                } else {
                    isExpanded = true;
                }
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Shared by every network callback. Each callback overwrites it with its own response, turned
     * back into JSON text, before parsing.
     */
    String responseBody;

    /**
     * Appends one table row per bookingRows entry. The cells follow the header order from
     * addBookingHeader: ticket, pkg_cost, totcost, margin and totmargin. Call it after
     * addBookingHeader and after bookingRows has been filled.
     */
    public void populateBookingRows() {
        // With no rows, the no-data label is shown in blue. loadCommissions calls this method only
        // when at least one row exists.
        if(bookingRows.size()==0){
            noDataText = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataText.setTextColor(Color.BLUE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setBackgroundResource(R.drawable.tableborder);
            noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataText.setText("No Data Found");
        }
        for (int Brows = 0; Brows < bookingRows.size(); Brows++) {
            // row is a shared field, but each pass creates a new TableRow and adds it to the table
            // before the next pass reassigns the field.
            row = new TableRow(getApplicationContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            ticketCell = new TextView(this);
            ticketCell.setText(bookingRows.get(Brows).get("ticket"));
            ticketCell.setTextColor(Color.BLACK);
            ticketCell.setTextSize(12);
            ticketCell.setTypeface(regularFont);
            ticketCell.setGravity(Gravity.CENTER);
            ticketCell.setBackgroundResource(R.drawable.tableborder);
            // The later setTypeface call replaces the regular font, so the cell is shown in the
            // default bold face. The other four cells set their fonts in the same order, so the
            // default bold face wins there too.
            ticketCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ticketCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ticketCell.setPadding(10, 5, 10, 5);
            row.addView(ticketCell);

            packageCostCell = new TextView(this);
            packageCostCell.setText(bookingRows.get(Brows).get("pkg_cost"));
            packageCostCell.setTextColor(Color.BLACK);
            packageCostCell.setGravity(Gravity.CENTER);
            packageCostCell.setTextSize(12);
            packageCostCell.setTypeface(regularFont);
            packageCostCell.setBackgroundResource(R.drawable.tableborder);
            packageCostCell.setPadding(10, 5, 10, 5);
            packageCostCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            packageCostCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(packageCostCell);

            totalCostCell = new TextView(this);
            totalCostCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // String.valueOf turns a missing totcost value into the word null. The margin and
            // totmargin cells below are built the same way.
            totalCostCell.setText(String.valueOf(bookingRows.get(Brows).get("totcost")));
            totalCostCell.setTextSize(12);
            totalCostCell.setTypeface(regularFont);
            totalCostCell.setGravity(Gravity.CENTER);
            totalCostCell.setBackgroundResource(R.drawable.tableborder);
            totalCostCell.setTextColor(Color.BLACK);
            totalCostCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            totalCostCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            totalCostCell.setPadding(10, 5, 10, 5);
            row.addView(totalCostCell);

            marginCell = new TextView(this);
            marginCell.setTypeface(regularFont);
            marginCell.setText(String.valueOf(bookingRows.get(Brows).get("margin")));
            marginCell.setTextSize(12);
            marginCell.setBackgroundResource(R.drawable.tableborder);
            marginCell.setPadding(10, 5, 10, 5);
            marginCell.setTextColor(Color.BLACK);
            marginCell.setGravity(Gravity.CENTER);
            marginCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            marginCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(marginCell);

            totalMarginCell = new TextView(this);
            totalMarginCell.setText(String.valueOf(bookingRows.get(Brows).get("totmargin")));
            totalMarginCell.setTextSize(12);
            totalMarginCell.setGravity(Gravity.CENTER);
            totalMarginCell.setTypeface(regularFont);
            totalMarginCell.setBackgroundResource(R.drawable.tableborder);

            totalMarginCell.setPadding(10, 5, 10, 5);
            totalMarginCell.setTextColor(Color.BLACK);
            totalMarginCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            totalMarginCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(totalMarginCell);
            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);
            // TableLayout.LayoutParams with a MATCH_PARENT width makes the row span the full width
            // of the table.
            table.addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Adds the five column titles as a row, followed by an empty bordered layout as a sixth cell.
     * loadCommissions empties the table and calls this before populateBookingRows, so the titles
     * line up with the cells of each data row.
     */
    public void addBookingHeader(){
        row = new TableRow(getApplicationContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);
        // add header row
        TextView header_cell = new TextView(getApplicationContext());
        header_cell.setText("Ticket");
        header_cell.setTextColor(Color.BLACK);
        header_cell.setTextSize(14);
        header_cell.setTypeface(regularFont);
        header_cell.setGravity(Gravity.CENTER);
        header_cell.setBackgroundResource(R.drawable.tableborder);
        header_cell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        header_cell.setLayoutParams(new TableRow.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header_cell.setPadding(10, 7, 10, 5);
        row.addView(header_cell);

        TextView header_cell3 = new TextView(getApplicationContext());
        header_cell3.setText("Package Cost");
        header_cell3.setTextColor(Color.BLACK);
        header_cell3.setTextSize(14);
        header_cell3.setTypeface(regularFont);
        header_cell3.setGravity(Gravity.CENTER);
        header_cell3.setBackgroundResource(R.drawable.tableborder);
        header_cell3.setLayoutParams(new TableRow.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header_cell3.setPadding(10, 7, 10, 5);
        header_cell3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(header_cell3);

        TextView header_cell5 = new TextView(getApplicationContext());
        header_cell5.setText("Total Cost");
        header_cell5.setTextColor(Color.BLACK);
        header_cell5.setTextSize(14);
        header_cell5.setTypeface(regularFont);
        header_cell5.setGravity(Gravity.CENTER);
        header_cell5.setBackgroundResource(R.drawable.tableborder);
        header_cell5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        header_cell5.setLayoutParams(new TableRow.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header_cell5.setPadding(10, 7, 10, 5);
        row.addView(header_cell5);

        TextView header_cell6 = new TextView(getApplicationContext());
        header_cell6.setText("Margin");
        header_cell6.setTextColor(Color.BLACK);
        header_cell6.setTypeface(regularFont);
        header_cell6.setTextSize(14);
        header_cell6.setGravity(Gravity.CENTER);
        header_cell6.setBackgroundResource(R.drawable.tableborder);
        header_cell6.setLayoutParams(new TableRow.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header_cell6.setPadding(10, 7, 10, 5);
        header_cell6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(header_cell6);

        TextView header_cell7 = new TextView(getApplicationContext());
        header_cell7.setText("Total Margin");
        header_cell7.setGravity(Gravity.CENTER);
        header_cell7.setTextColor(Color.BLACK);
        header_cell7.setTextSize(14);
        header_cell7.setTypeface(regularFont);
        header_cell7.setBackgroundResource(R.drawable.tableborder);
        header_cell7.setLayoutParams(new TableRow.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header_cell7.setPadding(10, 7, 10, 5);
        header_cell7.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(header_cell7);

        // The empty bordered layout closes the header row. Data rows get no matching sixth cell.
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.tableborder);
        row.addView(layout);

        table.addView(row, new TableLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rebuilds the thumbnail strip from imageUrls. It removes the old views, inflates one item per
     * URL, loads each image with Glide, and tags each view with its index so a tap opens the photo
     * viewer at that picture. An exception ends the rebuild without a message and keeps the views
     * added so far.
     */
    private void showImageThumbnails() {
        try {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) PackageActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int j = 0; j < imageUrls.size(); j++) {
                View view = inflater.inflate(R.layout.hotel_more_images, null);
                ImageView v = (ImageView) view.findViewById(R.id.ivHotelMoreImage);
                v.startAnimation(slideAnimation);
                Glide.with(PackageActivity.this).load(imageUrls.get(j))
                 .thumbnail(0.5f).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(v);
                // The tag carries the list index. The click handler reads it back and uses 0 when
                // no tag is found.
                view.setTag(j);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer tag = (Integer) v.getTag();
                        final int index = (tag == null) ? 0 : tag.intValue();
                        openPhotoViewer(index);
                    }
                });
                imagesLayout.addView(view);
                // The break comes after the view is added, so index 10 is the last one shown. With
                // 15 URLs, 11 thumbnails appear.
                if (j > 9)
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the finished download by its id. It opens the local file only when the status is
     * successful and a local URI is set; other statuses open nothing. The cursor is closed in both
     * cases.
     */
    private void handleDownloadComplete(Context ctx, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(downloadQuery);

        // moveToFirst returns false when DownloadManager has no entry for the id, and then nothing
        // is opened.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            String downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadFileMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL && downloadFileLocalUri != null) {
                openFile(ctx, Uri.parse(downloadFileLocalUri), downloadFileMimeType);
            }
        }
        cursor.close();
    }

    /**
     * Opens a downloaded file in an app that handles its MIME type and grants that app read access
     * to the URI. A null URI returns at once, and when no app can handle the file a toast is shown
     * instead.
     */
    private void openFile(Context ctx, Uri localUri, String mimeType) {
        if (localUri == null)
            return;

        Uri fileUri = localUri;

        // localUri is coming as file from DownloadManager
        if ("file".equals(localUri.getScheme())) {
            File file = new File(localUri.getPath());
            // Newer Android versions do not let a file URI be handed to another app, so it is
            // wrapped in a content URI. The authority must match a FileProvider declared by the
            // app, otherwise getUriForFile throws.
            fileUri = FileProvider.getUriForFile(ctx, "com.freshdesk.helpdesk.provider", file);
        }

        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(fileUri, mimeType);
        // This flag lets the receiving app read the content URI for this launch.
        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            ctx.startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "Unable to open file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a full-screen popup for a package request, prefilled with the session name and mobile.
     * It rebinds the shared buttons, inputs and popup fields, which sendPackageRequest then reads.
     * Confirm checks the name, then the mobile, then the alternate number, and shows a toast for
     * the first one that is empty. It sends only when all three have text.
     */
    private void showRequestDialog() {
        LayoutInflater inflater2 = LayoutInflater.from(PackageActivity.this);
        View confirmDialog = inflater2.inflate(
            R.layout.sendrequest, null);
        ViaTextViewBold editTextTitle = (ViaTextViewBold) confirmDialog
            .findViewById(R.id.complaintIdLabel);
        TextInputLayout noteslayout = (TextInputLayout) confirmDialog
            .findViewById(R.id.noteslayout);
        TextInputLayout altlayout = (TextInputLayout) confirmDialog
            .findViewById(R.id.altmobile);
        cancelButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_confirm);
        nameInput = (Edittext_ipay) confirmDialog.findViewById(R.id.marginnameadd);
        mobileInput = (Edittext_ipay) confirmDialog.findViewById(R.id.marginnnotesadd);
        altNumberInput = (Edittext_ipay) confirmDialog.findViewById(R.id.mycushints);
        // The last argument makes the popup focusable, so its text fields can take keyboard input.
        popup = new PopupWindow(confirmDialog, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(),
            (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        confirmButton.setText("Request");
        editTextTitle.setText("Request Package Details");
        nameInput.setText(sessionManager.getString("name"));
        mobileInput.setText(sessionManager.getString("mobile"));
        popup.showAtLocation(confirmDialog, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the empty string is rejected, so a value made of spaces passes.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name",
                        Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Mobile Number",
                        Toast.LENGTH_SHORT).show();
                } else {
                    if (altNumberInput.getText().toString().equals("")) {
                        Toast.makeText(PackageActivity.this, "Enter Alternate Number",
                            Toast.LENGTH_SHORT).show();
                    } else {
                        sendPackageRequest();
                    }
                }


            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Opens the image popup with the name and mobile prefilled from the session. Confirm requires
     * both to be non-empty and then calls sendImageRequest, which reads imageNameInput and
     * imageNumberInput. The shared cancel, confirm and popup fields are rebound here too.
     */
    private void showGenerateImagesDialog() {
        LayoutInflater inflater2 = LayoutInflater.from(PackageActivity.this);
        View confirmDialog = inflater2.inflate(
            R.layout.generateimages, null);
        ViaTextViewBold editTextTitle = (ViaTextViewBold) confirmDialog
            .findViewById(R.id.complaintIdLabel);

        TextInputLayout altlayout = (TextInputLayout) confirmDialog
            .findViewById(R.id.altmobile);
        cancelButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_confirm);
        imageNameInput = (Edittext_ipay) confirmDialog.findViewById(R.id.generateimagesname);
        imageNumberInput = (Edittext_ipay) confirmDialog.findViewById(R.id.generateimagesnumber);
        popup = new PopupWindow(confirmDialog, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(),
            (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        editTextTitle.setText("WhatsApp Details");
        imageNameInput.setText(sessionManager.getString("name"));
        imageNumberInput.setText(sessionManager.getString("mobile"));
        popup.showAtLocation(confirmDialog, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageNameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name",
                        Toast.LENGTH_SHORT).show();
                } else {
                    if (imageNumberInput.getText().toString().equals("")) {
                        Toast.makeText(PackageActivity.this, "Enter Mobile Number",
                            Toast.LENGTH_SHORT).show();
                    } else {
                        sendImageRequest();
                    }
                }
            }
        });
        imageNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Uses the same field ids as the request popup but gives them new hints. nameInput holds the
     * contact name. altNumberInput holds the contact number, numeric only and prefilled with the
     * session mobile. mobileInput holds the mobile number to send to and starts empty. Confirm
     * requires the name and the mobile, while the contact number may stay empty.
     */
    private void showWhatsappDialog() {
        LayoutInflater inflater2 = LayoutInflater.from(PackageActivity.this);
        View confirmDialog = inflater2.inflate(
            R.layout.whatsappreq1, null);
        ViaTextViewBold editTextTitle = (ViaTextViewBold) confirmDialog
            .findViewById(R.id.complaintIdLabel);
        TextInputLayout noteslayout = (TextInputLayout) confirmDialog
            .findViewById(R.id.noteslayout);
        TextInputLayout altlayout = (TextInputLayout) confirmDialog
            .findViewById(R.id.altmobile);
        cancelButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) confirmDialog.findViewById(R.id.btn_confirm);
        nameInput = (Edittext_ipay) confirmDialog.findViewById(R.id.marginnameadd);
        mobileInput = (Edittext_ipay) confirmDialog.findViewById(R.id.marginnnotesadd);
        altNumberInput = (Edittext_ipay) confirmDialog.findViewById(R.id.mycushints);
        popup = new PopupWindow(confirmDialog, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(),
            (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        TextInputLayout altlayout1 = (TextInputLayout) confirmDialog
            .findViewById(R.id.altmobile);
        TextInputLayout namelayout1 = (TextInputLayout) confirmDialog
            .findViewById(R.id.marginlayout);
        namelayout1.setHint("Contact Name");
        altlayout1.setHint("Contact Number");
        noteslayout.setHint("Mobile Number");
        // Only the contact number gets the numeric input type. The other fields keep the input
        // types set by the layout.
        altNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmButton.setText("Send");
        editTextTitle.setText("WhatsApp Package Details");
        nameInput.setText(sessionManager.getString("name"));
        altNumberInput.setText(sessionManager.getString("mobile"));
        popup.showAtLocation(confirmDialog, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popup.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Name",
                        Toast.LENGTH_SHORT).show();
                } else if (mobileInput.getText().toString().equals("")) {
                    Toast.makeText(PackageActivity.this, "Enter Mobile Number",
                        Toast.LENGTH_SHORT).show();
                } else {
                    sendWhatsappDetails();
                }
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Each call creates a new LoadingDialog and keeps only the newest one in progressDialog, which
     * hideProgress dismisses.
     */
    private void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }
    /**
     * For each download-complete broadcast, the receiver dismisses the loading dialog and passes
     * the broadcast's download id to handleDownloadComplete. The id is 0 when the extra is absent.
     */
    void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    hideProgress();
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    handleDownloadComplete(context, downloadId);
                }
            }
        };
        registerReceiver(downloadReceiver,
            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * Posts a Package_Groups_Details request for packageId and parses four arrays from the
     * response. Places_Covered becomes detailItems1, package_details becomes groupItems1, airports
     * go to StockRequestState, and packages become packageInfo. The handler then fills the views
     * and calls loadCommissions. An exception that reaches the outer handler dismisses the
     * progress dialog and skips the rest, including the commissions load.
     */
    public void loadPackageDetails() {
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Package_Groups_Details");
        // The session values and the fixed admin and version fields form an envelope that the
        // other requests in this class also send, in whole or in part, alongside their type.
        request.put("userid", sessionManager.getString("userid"));
        request.put("eDevice", "ANDROID");
        request.put("package_id", packageId);
        request.put("admin_id", "10001");
        request.put("appversion", "1.0.6");
        request.put("appversioncode", AppUtils.appVersionCode);
        request.put("roleid", sessionManager.getString("roleid"));
        request.put("token", sessionManager.getString("token"));
        request.put("network1", sessionManager.getString("network1"));
        request.put("network2", sessionManager.getString("network2"));
        request.put("networktype", sessionManager.getString("networktype"));
        Call<Object> call1 = RestClient.getClient().create(ApiService.class).getResponse(request);
        // Retrofit delivers this callback on the main thread, so the handler updates views
        // directly.
        call1.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> aCall, final Response<Object> aResponse) {
                try {
                    groupItems1 = new ArrayList<>();
                    responseBody = new String();
                    detailKeys = new ArrayList<String>();
                    packageGroups = new ArrayList<>();
                    airports = new ArrayList<>();
                    // The stored summary map is cleared before parsing, so it holds null until the
                    // packages loop below has run.
                    StockRequestState.getInstance().setSummaryMap(null);
                    // The body arrives as a Gson object tree. It is turned back into JSON text so
                    // that AppUtils and org.json can read it.
                    responseBody = RestClient.getGson().toJson(aResponse.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    packageInfo = new HashMap<String, String>();
                    pendingRows = new ArrayList<HashMap<String, String>>();
                    detailMap = new HashMap<String, List<String>>();
                    HashMap<String, String> pktDetails = new HashMap<String, String>();
                    HashMap<String, String> pktDetails2 = new HashMap<String, String>();
                    HashMap<String, String> pktDetails3 = new HashMap<String, String>();
                    JSONArray packages = AppUtils.getJsonArray("packages", responseBody);
                    JSONArray packageDetails = AppUtils.getJsonArray("package_details", responseBody);
                    JSONArray placesCovered = AppUtils.getJsonArray("Places_Covered", responseBody);
                    placeObjects = new ArrayList<>();
                    detailItems1 = new ArrayList<>();
                    detailItems = new ArrayList<>();
                    placeItems = new ArrayList<>();
                    allPlaceItems = new ArrayList<>();
                    for (int i = 0; i < placesCovered.length(); i++) {
                        String keyString = new String();
                        JSONObject actualObject = placesCovered.getJSONObject(i);
                        // names() lists the object's keys as a JSON array. For an element whose
                        // single key is North, its text is ["North"], and the regex strips the
                        // brackets and quotes to leave North. With two keys the result joins them
                        // with a comma, and looking up the array by that joined name below throws
                        // into the outer handler.
                        keyString = actualObject.names().toString();
                        String replaceable = "[\\[\\]\"]";
                        keyString = keyString.replaceAll(replaceable, "");
                        placeKeys.add(keyString);
                        placeObjects.add(actualObject);
                    }
                    placeItems = new ArrayList<>();
                    uniquePlaces=placeItems;
                    // placeKeys and placeObjects are read at the same index, so each object's
                    // array is fetched by its own key.
                    for (int i = 0; i < placeObjects.size(); i++) {
                        JSONObject object = placeObjects.get(i);
                        JSONArray placeSubarray = object.getJSONArray(placeKeys.get(i));
                        for (int k = 0; k < placeSubarray.length(); k++) {
                            JSONObject obj11 = placeSubarray.getJSONObject(k);
                            Type type1 = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            HashMap<String, String> valuesMap = RestClient.getGson().fromJson(obj11.toString(), type1);
                            // The same fields build two separate items: one for the list that is
                            // de-duplicated below and one for the full list.
                            placeItems.add(new PackageItem(obj11.get("details").toString(), obj11.get("default_status").toString(), obj11.get("sub_details").toString(),null, null));
                            allPlaceItems.add(new PackageItem(obj11.get("details").toString(), obj11.get("default_status").toString(), obj11.get("sub_details").toString(),null, null));
                        }
                    }
                    // Keeps the first item of each name and removes the later ones. After a
                    // removal, j is lowered and then raised again, so it stays on the index that
                    // now holds the next item. The names A, B, A, C, B become A, B, C.
                    for (int i = 0; i < uniquePlaces.size(); i++) {
                        int j = i + 1;
                        while (j < uniquePlaces.size()) {
                            //check if there's a duplicate
                            if (uniquePlaces.get(i).getName().equals(uniquePlaces.get(j).getName())) {
                                //remove the duplicate item
                                uniquePlaces.remove(j);
                                //decrement item count after removing duplicate field
                                j--;
                            }
                            //increment item count
                            j++;
                        }
                    }
                    // For each unique name, subItems collects every item in allPlaceItems with
                    // that name, so a name seen three times yields three sub-items. Each group
                    // item also receives the whole unique list.
                    if (uniquePlaces != null && uniquePlaces.size() > 0) {
                        for (int i=0;i<uniquePlaces.size();i++){
                            subItems= new ArrayList<>();
                            for (int j=0;j<allPlaceItems.size();j++){
                                if(uniquePlaces.get(i).getName().equals(allPlaceItems.get(j).getName())){
                                    subItems.add(new PackageItem(allPlaceItems.get(j).getName().toString(), allPlaceItems.get(j).getCode().toString(), allPlaceItems.get(j).getSubtitle().toString(),null,null));
                                }
                            }

                            detailItems1.add(new PackageItem(uniquePlaces.get(i).getName(),"","",uniquePlaces,subItems));
                        }
                    }
                    packageDetailObjects = new ArrayList<>();
                    JSONArray airportArray = AppUtils.getJsonArray("airports", responseBody);
                        // Each airport object becomes a string-keyed map.
                        for ( int i = 0; i < airportArray.length(); i++) {
                            JSONObject actualObject = airportArray.getJSONObject(i);
                            Type type1 = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            HashMap<String, String> amountMap = RestClient.getGson().fromJson(actualObject.toString(), type1);
                            airports.add(amountMap);
                        }

                        StockRequestState.getInstance().setCategoryItems(airports);
                    // Each element is wrapped in its own try. A bad element is skipped and adds
                    // neither a key nor an object, which keeps detailKeys and packageDetailObjects
                    // aligned.
                    for (int i = 0; packageDetails.length() > i; i++) {
                                String keyString1 = new String();
                                ArrayList<JSONObject> objectList1 = new ArrayList<>();
                                try {
                                    JSONObject actualObject = packageDetails.getJSONObject(i);
                                    keyString1 = actualObject.names().toString();
                                    String replaceable = "[\\[\\]\"]";
                                    keyString1 = keyString1.replaceAll(replaceable, "");
                                    detailKeys.add(keyString1);
                                    objectList1.add(actualObject);
                                    packageDetailObjects.add(actualObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    // An exception part-way through stops this loop and leaves groupItems1 with
                    // the groups built before it. Parsing then continues with the packages array.
                    try {
                        tempDetailItems = new ArrayList<>();
                        for (int i = 0; i < packageDetailObjects.size(); i++) {
                            JSONObject object = packageDetailObjects.get(i);
                            tempDetailItems = new ArrayList<>();
                            JSONArray itemPackageArray = object.getJSONArray(detailKeys.get(i));
                            for (int j = 0; j < itemPackageArray.length(); j++) {
                                JSONObject obj1 = itemPackageArray.getJSONObject(j);
                                Type type1 = new TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                HashMap<String, String> valuesMap = RestClient.getGson().fromJson(obj1.toString(), type1);
                                PackageItem     itemDetail = new PackageItem(obj1.get("details").toString(), obj1.get("default_status").toString(), obj1.get("sub_details").toString(),null, null);
                                tempDetailItems.add(itemDetail);
                            }

                            // The group's key becomes its title, and its entries are passed as
                            // both list arguments.
                            groupItems1.add(new PackageItem(detailKeys.get(i), "", "", tempDetailItems, tempDetailItems));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each element replaces pktDetails, so only the last package's map is kept.
                    // With an empty packages array, the map stays empty.
                    for (int i = 0; i < packages.length(); i++) {
                        JSONObject obj = packages.getJSONObject(i);
                        Type type = new TypeToken<HashMap<String, Object>>() {
                        }.getType();
                        pktDetails = RestClient.getGson().fromJson(obj.toString(), type);
                    }
                    StockRequestState.getInstance().setSummaryMap(pktDetails);
                    packageInfo = StockRequestState.getInstance().getSummaryMap();
                    collapsingToolbar.setTitle(packageInfo.get("pkg_name"));
                    collapsingToolbar.setCollapsedTitleTypeface(regularFont);
                    collapsingToolbar.setExpandedTitleTypeface(regularFont);
                    // For nights 4 and days 5 this reads 4 Nights / 5 days. The offer line appends
                    // Off directly, so 10% becomes 10%Off.
                    nightsText.setText(packageInfo.get("nights") + " Nights / " + packageInfo.get("days") + " days");
                    placeText.setText(packageInfo.get("pkg_name"));
                    locationsText.setText(packageInfo.get("locations"));
                    offerText.setText(packageInfo.get("offer") + "Off");
                    // The list price gets a rupee sign and, through strikeThrough, a line through
                    // it. The offer price below is shown with the sign followed by a space.
                    actualPriceText.setText("\u20B9" + packageInfo.get("act_price"));
                    overviewText.setText(packageInfo.get("overview"));
                    strikeThrough(actualPriceText);
                    // Each non-empty image name becomes the session domain, then
                    // /images/packages/, then the name, taken in the order list_image, image,
                    // image2, image3. A list_image of a.jpg gives <domain>/images/packages/a.jpg
                    // at index 0.
                    if(!packageInfo.get("list_image").equals("")){
                        imageUrls.add(sessionManager.getString("domain")+"/images/packages/"+packageInfo.get("list_image"));
                    }
                    if (!packageInfo.get("image").equals("")) {
                        imageUrls.add(sessionManager.getString("domain") + "/images/packages/" + packageInfo.get("image"));
                    }
                    if (!packageInfo.get("image2").equals("")) {
                        imageUrls.add(sessionManager.getString("domain") + "/images/packages/" + packageInfo.get("image2"));
                    }
                    if (!packageInfo.get("image3").equals("")) {
                        imageUrls.add(sessionManager.getString("domain") + "/images/packages/" + packageInfo.get("image3"));
                    }
                    // The header image loads the list_image URL whether or not that name is empty.
                    Glide.with(PackageActivity.this).load(sessionManager.getString("domain") + "/images/packages/" + packageInfo.get("list_image"))
                        .thumbnail(0.5f)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mainImage);
                    priceText.setText("₹ " + packageInfo.get("off_price"));
                    // Guide, flights, highlights, meals, sightseeing and hotels are shown only for
                    // the exact value Yes. Cruise and visa, further down, are hidden only for the
                    // exact value No, so any other value, such as Optional, shows them.
                    if(packageInfo.get("guide").equals("Yes")){
                        guideIcon.setVisibility(View.VISIBLE);
                    }else{
                        guideIcon.setVisibility(View.GONE);
                    }
                    if(packageInfo.get("flights").equals("Yes")){
                        flightIcon.setVisibility(View.VISIBLE);
                    }else{
                        flightIcon.setVisibility(View.GONE);
                    }
                    if(packageInfo.get("highlights").equals("Yes")){
                        highlightsNewIcon.setVisibility(View.VISIBLE);
                    }else{
                        highlightsNewIcon.setVisibility(View.GONE);
                    }
                    if(packageInfo.get("meals").equals("Yes")){
                        restaurantIcon.setVisibility(View.VISIBLE);
                    }else{
                        restaurantIcon.setVisibility(View.GONE);
                    }
                    // highlightsIcon is driven by the cruise flag, not by the highlights flag.
                    if(packageInfo.get("cruise").equals("No")){
                        highlightsIcon.setVisibility(View.GONE);
                    }else{
                        highlightsIcon.setVisibility(View.VISIBLE);
                    }
                    if(packageInfo.get("sightseeing").equals("Yes")){
                        sightseeingIcon.setVisibility(View.VISIBLE);
                    }else{
                        sightseeingIcon.setVisibility(View.GONE);
                    }
                    if(packageInfo.get("hotels").equals("Yes")){
                        hotelIcon.setVisibility(View.VISIBLE);
                    }else{
                        hotelIcon.setVisibility(View.GONE);
                    }
                    if(packageInfo.get("visa").equals("No")){
                        visaIcon.setVisibility(View.GONE);
                    }else{
                        visaIcon.setVisibility(View.VISIBLE);
                    }
                    // Runs after imageUrls has been filled above, so the strip shows the URLs just
                    // added.
                    showImageThumbnails();
                    groupLayoutManager = new LinearLayoutManager(PackageActivity.this);
                    detailLayoutManager = new LinearLayoutManager(PackageActivity.this);
                    groupList.setLayoutManager(groupLayoutManager);
                    detailList.setLayoutManager(detailLayoutManager);
                    // Each list gets a new adapter over the list built in this response.
                    detailAdapter = new PackageListAdapter(detailItems1,PackageActivity.this);
                    detailList.setAdapter(detailAdapter);
                    detailAdapter.notifyDataSetChanged();
                    groupAdapter = new PackageListAdapter(groupItems1, PackageActivity.this);
                    groupList.setAdapter(groupAdapter);
                    groupAdapter.notifyDataSetChanged();
                    // The progress dialog is dismissed before loadCommissions, which shows its own
                    // dialog while its request runs.
                    ProgressDialogHelper.getInstance().dismiss();
                    loadCommissions();
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogHelper.getInstance().dismiss();
                }
            }

            // On a transport failure only the progress dialog is dismissed. The screen keeps
            // whatever onCreate set.
            @Override
            public void onFailure(Call<Object> aCall, Throwable aThrowable) {
                Log.d("throwable", "" + aThrowable);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * ORs the strike-through flag into the existing paint flags, so flags already set stay in
     * place.
     */
    private void strikeThrough(TextView txtView) {
        txtView.setPaintFlags(txtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    /**
     * Asks the server with Package_Booking_Details whether the price calculator may open. Only
     * Action 2 starts CalculateIntent, with the package id as idpackage. Action 1, any other
     * value, or a missing Action key leave the screen unchanged, and the message is stored without
     * being shown.
     */
    public void openCalculator(){
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Package_Booking_Details");
        request.put("userid", sessionManager.getString("userid"));
        request.put("eDevice", "ANDROID");
        request.put("package_id", packageId);
        request.put("admin_id", "10001");
        request.put("appversion", "1.0.6");
        request.put("appversioncode", AppUtils.appVersionCode);
        request.put("roleid", sessionManager.getString("roleid"));
        request.put("token", sessionManager.getString("token"));
        request.put("network1", sessionManager.getString("network1"));
        request.put("network2", sessionManager.getString("network2"));
        request.put("networktype", sessionManager.getString("networktype"));
        Call<Object> call1 = RestClient.getClient().create(ApiService.class).getResponse(request);
        call1.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> aCall, final Response<Object> aResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    detailKeys = new ArrayList<String>();
                    packageGroups = new ArrayList<>();
                    airports = new ArrayList<>();
                    responseBody = RestClient.getGson().toJson(aResponse.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    message = new String();
                    JSONObject obj = new JSONObject(responseBody);
                    if(obj.has("Action")) {
                        String action = obj.getString("Action");
                        message = obj.getString("message");
                        // Example: Action 2 passes both checks and opens the calculator, while
                        // Action 1 stops at the first check.
                        if (!action.equals("1")) {
                            if (action.equals("2")) {
                                Intent intent_calculate = new Intent(PackageActivity.this, CalculateIntent.class);
                                intent_calculate.putExtra("idpackage",packageId);
                                startActivity(intent_calculate);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> aCall, Throwable aThrowable) {
                Log.d("throwable", "" + aThrowable);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * Posts Package_Commissions_Details, rebuilds the commission table from the response's data
     * array with one row per element, and sets the display switch. It runs after
     * loadPackageDetails succeeds, and again when the OK of updateDisplayCommission's alert is
     * tapped.
     */
    public void loadCommissions() {
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Package_Commissions_Details");
        request.put("userid", sessionManager.getString("userid"));
        request.put("eDevice", "ANDROID");
        request.put("package_id", packageId);
        request.put("admin_id", "10001");
        request.put("appversion", "1.0.6");
        request.put("appversioncode", AppUtils.appVersionCode);
        request.put("roleid", sessionManager.getString("roleid"));
        request.put("token", sessionManager.getString("token"));
        request.put("network1", sessionManager.getString("network1"));
        request.put("network2", sessionManager.getString("network2"));
        request.put("networktype", sessionManager.getString("networktype"));
        Call<Object> call1 = RestClient.getClient().create(ApiService.class).getResponse(request);
        call1.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> aCall, final Response<Object> aResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    bookingRows = new ArrayList<HashMap<String, String>>();
                    // The table is emptied before the body is parsed, so an empty or failing
                    // response leaves no rows from an earlier load.
                    table.removeAllViews();
                    responseBody = RestClient.getGson().toJson(aResponse.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    HashMap<String, String> pktDetails = new HashMap<String, String>();
                    JSONArray data = AppUtils.getJsonArray("data", responseBody);
                    // A missing or empty data array hides the display switch section. Otherwise
                    // the switch is set from the stored pkg_status with its listener detached, so
                    // that programmatic setChecked does not open the confirm dialog, on a reload
                    // too.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            Type type = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            // Each element becomes one map, and the cell builders read its keys:
                            // ticket, pkg_cost, totcost, margin and totmargin.
                            pktDetails = RestClient.getGson().fromJson(obj.toString(), type);
                            bookingRows.add(pktDetails);
                        }
                        displayLayout.setVisibility(View.VISIBLE);
                        displaySwitch.setOnCheckedChangeListener(null);
                        displaySwitch.setChecked(!sessionManager.getString("pkg_status").equals("Inactive"));
                        // The header is added before the data rows so that it sits at the top of
                        // the table. The table was emptied above, so a reload from
                        // updateDisplayCommission replaces the rows of the last load.
                        if (bookingRows != null && bookingRows.size() > 0) {
                            addBookingHeader();
                            populateBookingRows();
                        }
                        displaySwitch.setOnCheckedChangeListener(displayCheckListener);
                    }else{
                        displayLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure after the table was emptied leaves the table empty and the
                    // switch section as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> aCall, Throwable aThrowable) {
                Log.d("throwable", "" + aThrowable);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * Asks for confirmation before a switch change is sent. Yes records the requested status and
     * calls updateDisplayCommission; the switch keeps its new position until loadCommissions sets
     * it again from pkg_status. No puts the switch back to the stored pkg_status with this
     * listener detached, so the reset does not reopen the dialog.
     */
    final CompoundButton.OnCheckedChangeListener displayCheckListener
        = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (isChecked) {
                new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme)
                    .setTitle("Are you Sure You want to Active?")
                    .setMessage("You can Activate or DeActivate Display Commission Any time in Personal Settings > Package Commission")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            commissionStatus = "Active";
                            updateDisplayCommission();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Detach, set, reattach. setChecked fires the change listener, so
                            // without the detach the reset would open a second confirm dialog.
                            displaySwitch.setOnCheckedChangeListener(null);
                            if (sessionManager.getString("pkg_status").equals("Inactive")) {
                                displaySwitch.setChecked(false);
                            } else {
                                displaySwitch.setChecked(true);
                            }
                            displaySwitch.setOnCheckedChangeListener(displayCheckListener);
                        }
                    }).show();
            } else {
                new AlertDialog.Builder(PackageActivity.this, R.style.AlertDialogTheme)
                    .setTitle("Are you Sure You want to InActive?")
                    .setMessage("You can Activate or DeActivate Display Commission Any time in Personal Settings > Package Commission")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            commissionStatus = "Inactive";
                            updateDisplayCommission();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Same reset as in the other No branch: a stored Inactive unchecks the
                            // switch, and any other value checks it.
                            displaySwitch.setOnCheckedChangeListener(null);
                            if (sessionManager.getString("pkg_status").equals("Inactive")) {
                                displaySwitch.setChecked(false);
                            } else {
                                displaySwitch.setChecked(true);
                            }
                            displaySwitch.setOnCheckedChangeListener(displayCheckListener);
                        }
                    }).show();
            }
        }
    };
    /**
     * Sends the chosen commissionStatus for this package. On success it stores it as pkg_status
     * and reloads the table, otherwise it shows the server's message.
     */
    public void updateDisplayCommission(){
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "DisplayCommissionStatus");
        request.put("userid", sessionManager.getString("userid"));
        request.put("eDevice", "ANDROID");
        request.put("admin_id", "10001");
        // status and pkg_id carry the choice. This request uses the key pkg_id rather than the
        // package_id key used by the load requests.
        request.put("status", commissionStatus);
        request.put("pkg_id", packageId);
        request.put("roleid", sessionManager.getString("roleid"));
        request.put("token", sessionManager.getString("token"));
        request.put("network1", sessionManager.getString("network1"));
        request.put("network2", sessionManager.getString("network2"));
        request.put("networktype", sessionManager.getString("networktype"));
        Call<Object> call1 = RestClient.getClient().create(ApiService.class).getResponse(request);
        call1.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> aCall, final Response<Object> aResponse) {
                try {
                    ProgressDialogHelper.getInstance().dismiss();
                    responseBody = new String();
                    responseBody = RestClient.getGson().toJson(aResponse.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                        // pkg_status is stored only on Action 1, before the reload reads it to set
                        // the switch. For example, turning the switch off and confirming stores
                        // Inactive, and the reload leaves the switch unchecked.
                        sessionManager.putString("pkg_status", commissionStatus);
                        message = AppUtils.getJsonValue("message", responseBody);
                        // loadCommissions runs when OK is tapped, not when the response arrives.
                        ProgressDialogHelper.getInstance().showAlert(PackageActivity.this, "", message, "ok", new OkCallback() {
                            @Override
                            public void onOk() {
                             loadCommissions();
                             ProgressDialogHelper.getInstance().dismiss();
                            }
                        });

                    } else  {
                        // On any other Action the stored status stays unchanged, and only the
                        // server's message is shown.
                        message = AppUtils.getJsonValue("message", responseBody);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> aCall, Throwable aThrowable) {
                Log.d("throwable", "" + aThrowable);
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * Sends the request popup's name, mobile and alternate number, with the package id as pak_id.
     * The popup closes once a response arrives. Action 1 shows the message as an info alert, and
     * anything else shows it in a message dialog. On a transport failure only the progress dialog
     * closes, and the popup stays open for another try.
     */
    public void sendPackageRequest() {
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "Package_Request");
        param.put("eDevice", "ANDROID");
        // These values come from the inputs bound by the last opened popup, so this call follows
        // showRequestDialog.
        param.put("name", nameInput.getText().toString());
        param.put("mobilenumber", mobileInput.getText().toString());
        param.put("altnumber", altNumberInput.getText().toString());
        param.put("pak_id", packageId);
        param.put("userid", sessionManager.getString("userid"));
        param.put("admin_id", "10001");
        param.put("roleid", sessionManager.getString("roleid"));
        param.put("token", sessionManager.getString("token"));
        RestClient.getApiService().getResponse(param).enqueue(new Callback<Object>() {
                                                               @Override
                                                               public void onFailure(Call<Object> call, Throwable aT) {
                                                                   ProgressDialogHelper.getInstance().dismiss();
                                                               }

                                                               @Override
                                                               public void onResponse(Call<Object> call, Response<Object> response)
                                                               {
                                                                   try
                                                                   {
                                                                       ProgressDialogHelper.getInstance().dismiss();
                                                                       responseBody = new String();
                                                                       popup.dismiss();
                                                                       responseBody = RestClient.getGson().toJson(response.body());
                                                                       Log.d("stocktrasnfer",""+responseBody);
                                                                       if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                                                                           message = AppUtils.getJsonValue("message", responseBody);
                                                                           showInfoDialog();
                                                                       }
                                                                       else{
                                                                           popup.dismiss();
                                                                           message=AppUtils.getJsonValue("message", responseBody);
                                                                           showMessageDialog();
                                                                       }

                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();

                                                                   }
                                                               }
                                                           }
        );
    }

    /**
     * On success the response's image URL is downloaded. On Android M to 12, storage
     * permission must already be granted, or it is requested and the download waits for the
     * permission result. Android 13 and later grant these permissions no more, and the download
     * starts without them.
     */
    public void sendImageRequest() {
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "Package_Gen_image");
        param.put("eDevice", "ANDROID");
        // Reads the name and mobile fields of the generate-images popup.
        param.put("name", imageNameInput.getText().toString());
        param.put("mobile", imageNumberInput.getText().toString());
        param.put("pak_id", packageId);
        param.put("userid", sessionManager.getString("userid"));
        param.put("admin_id", "10001");
        param.put("roleid", sessionManager.getString("roleid"));
        param.put("token", sessionManager.getString("token"));
        RestClient.getApiService().getResponse(param).enqueue(new Callback<Object>() {
                                                               @Override
                                                               public void onFailure(Call<Object> call, Throwable aT) {
                                                                   ProgressDialogHelper.getInstance().dismiss();
                                                               }

                                                               @Override
                                                               public void onResponse(Call<Object> call, Response<Object> response)
                                                               {
                                                                   try
                                                                   {
                                                                       ProgressDialogHelper.getInstance().dismiss();
                                                                       responseBody = new String();
                                                                       popup.dismiss();
                                                                       responseBody = RestClient.getGson().toJson(response.body());
                                                                       Log.d("stocktrasnfer",""+responseBody);
                                                                       if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                                                                           // The URL is kept in a field because, when
                                                                           // permission has to be requested first, the download
                                                                           // starts later in onRequestPermissionsResult.
                                                                           downloadUrl= AppUtils.getJsonValue("image", responseBody);
                                                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                                                               if (!hasStoragePermission()) {
                                                                                   // Request code 200 is matched in
                                                                                   // onRequestPermissionsResult. Returning here leaves
                                                                                   // the download to that callback.
                                                                                   requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                                                                                   return;
                                                                               } else {
                                                                                   showProgressDialog();
                                                                                   downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                                                   DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                                                                   // enqueue returns the id stored in downloadId.
                                                                                   // Completion reaches the receiver registered in
                                                                                   // onCreate, which dismisses the loading dialog shown
                                                                                   // just before.
                                                                                   downloadId = downloadManager.enqueue(request);
                                                                               }
                                                                           } else {
                                                                               showProgressDialog();
                                                                               downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                                                               DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                                                               downloadId = downloadManager.enqueue(request);
                                                                           }
                                                                       }
                                                                       else{
                                                                           popup.dismiss();
                                                                           message=AppUtils.getJsonValue("message", responseBody);
                                                                           showMessageDialog();
                                                                       }

                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();

                                                                   }
                                                               }
                                                           }
        );
    }
    /**
     * True only when both write and read external storage permissions are granted. If either one
     * is missing, sendImageRequest asks for both.
     */
    private boolean hasStoragePermission() {
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Handles only request code 200, which comes from sendImageRequest.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        try {
            // grantResults is read in the order of the request: write permission first, then read.
            // If either is refused, the permission request is made again, unless the user has
            // refused it for good.
            if (requestCode == 200 && (grantResults.length > 0)) {
                boolean write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean read = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // With both permissions granted, it starts the same download steps as
                // sendImageRequest, using the stored downloadUrl.
                if (write && read) {
                    popup.dismiss();
                    showProgressDialog();
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    downloadId = downloadManager.enqueue(request);
                } else {
                    // When neither rationale check returns true, nothing more happens and no
                    // download starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends mobileInput as mobile, nameInput as contact_name and altNumberInput as contact_number,
     * matching the hints set by showWhatsappDialog, plus the package id as pak_id. Responses are
     * handled as in sendPackageRequest: Action 1 gives an info alert, and anything else a message
     * dialog.
     */
    public void sendWhatsappDetails() {
        ProgressDialogHelper.getInstance().show(PackageActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "Package_Whatsapp_Details");
        param.put("eDevice", "ANDROID");
        param.put("mobile", mobileInput.getText().toString());
        param.put("contact_name", nameInput.getText().toString());
        param.put("contact_number", altNumberInput.getText().toString());
        param.put("pak_id", packageId);
        param.put("userid", sessionManager.getString("userid"));
        param.put("admin_id", "10001");
        param.put("roleid", sessionManager.getString("roleid"));
        param.put("token", sessionManager.getString("token"));
        RestClient.getApiService().getResponse(param).enqueue(new Callback<Object>() {
                                                               @Override
                                                               public void onFailure(Call<Object> call, Throwable aT) {
                                                                   ProgressDialogHelper.getInstance().dismiss();
                                                               }

                                                               @Override
                                                               public void onResponse(Call<Object> call, Response<Object> response) {
                                                                   try {
                                                                       ProgressDialogHelper.getInstance().dismiss();
                                                                       responseBody = new String();
                                                                       popup.dismiss();
                                                                       responseBody = RestClient.getGson().toJson(response.body());
                                                                       Log.d("stocktrasnfer", "" + responseBody);
                                                                       if (AppUtils.getJsonValue("Action", responseBody).equals("1")) {
                                                                           message = AppUtils.getJsonValue("message", responseBody);
                                                                           showInfoDialog();
                                                                       } else {
                                                                           popup.dismiss();
                                                                           message = AppUtils.getJsonValue("message", responseBody);
                                                                           showMessageDialog();
                                                                       }

                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();

                                                                   }
                                                               }
                                                           }
        );
    }

    /**
     * Opens PhotoViewActivity at the tapped picture. The whole imageUrls list goes as photo_array
     * and the index as position, so the index must be valid for that list; the thumbnails carry
     * exactly these indexes as tags.
     */
    public void openPhotoViewer(int index) {
        Intent i = new Intent(this, PhotoViewActivity.class);
        ArrayList<String> list = new ArrayList<>();
        i.putExtra("photo_array", this.imageUrls);
        i.putExtra("position", index);
        i.putExtra("imageBaseURL", "");
        startActivity(i);
    }
    /**
     * Shows the current message field in a dialog whose OK button dismisses it. Callers set
     * message before calling this.
     */
    public void showMessageDialog(){
        messageDialog = new MessageDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setButtonText("OK");
        messageDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    /**
     * Shows the current message through ProgressDialogHelper's alert, whose Ok callback dismisses
     * the helper's dialog.
     */
    public void showInfoDialog(){
        ProgressDialogHelper.getInstance().showAlert(PackageActivity.this, "", message, "Ok", new OkCallback() {
            @Override
            public void onOk() {
                ProgressDialogHelper.getInstance().dismiss();
            }
        });
    }
    /**
     * The activity does not register itself with the app bar. The anonymous listener added in
     * onCreate tracks the offset, so this method is left empty.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * Unregisters the receiver registered in onCreate. unregisterReceiver throws for a receiver
     * that is not registered, so the two calls stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }
}
