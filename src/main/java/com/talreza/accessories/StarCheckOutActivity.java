/*
 * Runs a checkout screen as a series of visibility states over one layout: choosing or entering an
 * address, reviewing delivery modes, then a pay step. At creation it reads the cart items and
 * saved addresses from LocalDatabase; one cart list feeds two adapters and the payable total. The
 * single checkout button decides what to do next from which views are visible and from its own
 * label. So any handler that changes visibility or that label also changes what the next press
 * does. Address picks arrive through AddressPickListener, which stores selectedAddress for the
 * continue and edit handlers. Saving inserts or updates a row through the database, then rebuilds
 * the address list after a fixed delay.
 */
package com.talreza.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import app.cart.Address;
import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.SpacingItemDecoration;

import app.adapters.AddressAdapter;
import app.adapters.CheckoutDeliveryAdapter;
import app.adapters.SelectedDeliveryAdapter;

import callback.AddressSelectionListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StarCheckOutActivity extends AppCompatActivity {
    /**
     * Source of the cart items and saved addresses, read in onCreate and again after each save;
     * also receives the insert and update calls.
     */
    LocalDatabase checkoutRepo;
    Toolbar toolbar;
    RecyclerView addressList;

    EditText firstNameField, lastNameField, addressField, countryField, phoneField, landmarkField, districtField;
    private CheckBox defaultAddressCheck;
    private RadioGroup sexRadioGroup;
    private RadioButton selectedRadio;
    TextView checkoutButton, saveButton, sectionTitle, deliveryAddressText, selectedAddressTypeText, processNumberText, processNumberSecondText;
    RelativeLayout addressSelectionView,selectedAddressView;
    RelativeLayout deliveryModeContainer;
    RecyclerView deliveryModeSelectorList;
    RecyclerView selectedDeliveryModeList;
    LinearLayout addNewAddressView, stickyView;
    TextView addNewAddressText, changeDeliveryModeText, changeAddressButton, editAddressText, totalPayableText, toolbarTitle,viewDetailsText;
    ArrayList<Address> addresses;
    ProgressDialog progressDialog;
    AddressAdapter addressAdapter;
    /**
     * Set only by AddressPickListener; while it is null, pressing continue on the address list and
     * pressing edit both show a toast instead of moving on.
     */
    Address selectedAddress;
    CheckoutDeliveryAdapter orderSummaryAdapter;
    SelectedDeliveryAdapter deliveryModeAdapter;
    /**
     * Holds the default-address flag as "check" or "unchecked", not the radio choice; the edit
     * handler reads this flag back through Address.defaultAddress.
     */
    String addressType;
    Typeface lightFont, regularFont, mediumFont;
    CardView deliveryModeCard;

    /**
     * Formats with US grouping and NumberFormat's default of at most three fraction digits,
     * rounded half-even, so 1234.5678 becomes "1,234.568" and 1148.0 becomes "1,148"; the context
     * argument is not read.
     */
    public static String formatAmount(Double _cost, Context context) {
        NumberFormat decim = NumberFormat.getInstance(Locale.US);
        return decim.format(_cost);
    }

    /**
     * Reads the products from orderSummaryAdapter, so it must run after that adapter is created;
     * onCreate calls it only after the adapters are set.
     */
    private void updateTotal() {
        List<CartItem> list_cartItem = orderSummaryAdapter.getProducts();
        Double subtotal = 0.0;

        // Sums quantity times unit price; for 2 × 499.0 plus 1 × 150.0 the subtotal is 1148.0,
        // shown as "Rs  1,148", and an empty cart shows "Rs  0".
        for (CartItem item : list_cartItem) {
            subtotal += item.amount * item.priceItem;
        }

        String delimiter = formatAmount(subtotal, StarCheckOutActivity.this);
        totalPayableText.setText("Rs  " + delimiter);
    }

    /**
     * Binds every view first, then fills the lists and picks the starting state from the saved
     * addresses, and registers the click handlers last; the handlers read fields that must already
     * be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        addresses = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        checkoutRepo = new LocalDatabase(this);
        addNewAddressView = (LinearLayout) findViewById(R.id.add_new_address_view);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // Fonts are loaded from the app's assets folder; a missing file makes createFromAsset
        // throw, so these paths must match the shipped assets.
        lightFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        mediumFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        totalPayableText = (TextView) findViewById(R.id.txtStickyHeaderTotalPayableAmount);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        firstNameField = (EditText) findViewById(R.id.edtfirstName);
        phoneField = (EditText) findViewById(R.id.edtPhoneNumber);

        processNumberText = (TextView) findViewById(R.id.text_view_check_out_process_number);
        processNumberSecondText = (TextView) findViewById(R.id.text_view_check_out_process_number_2);
        processNumberText.setTypeface(mediumFont);
        processNumberSecondText.setTypeface(mediumFont);

        viewDetailsText = (TextView) findViewById(R.id.viewdetails);
        viewDetailsText.setVisibility(View.GONE);
        deliveryModeCard = (CardView) findViewById(R.id.delivery_mode_view);

        deliveryModeContainer = (RelativeLayout) findViewById(R.id.delivery_mode_values_container);
        selectedDeliveryModeList = (RecyclerView) findViewById(R.id.products_delivery_mode_selected_recycler_view);
        defaultAddressCheck = (CheckBox) findViewById(R.id.checkboxMarkDefaultAddress);

        addressList = (RecyclerView) findViewById(R.id.address_list);
        landmarkField = (EditText) findViewById(R.id.edtLandmark);
        districtField = (EditText) findViewById(R.id.edtDistrict);
        lastNameField = (EditText) findViewById(R.id.edtLastName);
        addressField = (EditText) findViewById(R.id.edtAddress);
        countryField = (EditText) findViewById(R.id.edtCountry);

        // Each requestFocus call moves focus, so after this run countryField is the one left
        // holding it.
        firstNameField.requestFocus();
        phoneField.requestFocus();
        landmarkField.requestFocus();

        districtField.requestFocus();
        lastNameField.requestFocus();
        addressField.requestFocus();
        countryField.requestFocus();
        deliveryModeSelectorList = (RecyclerView) findViewById(R.id.products_delivery_mode_selector_recycler_view);

        editAddressText = (TextView) findViewById(R.id.txtEditAddress);

        changeDeliveryModeText = (TextView) findViewById(R.id.text_view_change_delivery_mode);
        checkoutButton = (TextView) findViewById(R.id.button_my_bag_checkout);
        changeAddressButton = (TextView) findViewById(R.id.text_view_change_address);
        selectedAddressTypeText = (TextView) findViewById(R.id.txtSelectedAddressType);
        deliveryAddressText = (TextView) findViewById(R.id.text_view_delivery_address);
        sectionTitle = (TextView) findViewById(R.id.txtCheckoutSectionOneTitle);
        selectedAddressView = (RelativeLayout) findViewById(R.id.selected_address_view);
        addNewAddressText = (TextView) findViewById(R.id.text_view_add_new_address);
        addressSelectionView = (RelativeLayout) findViewById(R.id.selection_checkout_address_view);
        sexRadioGroup = (RadioGroup) findViewById(R.id.radioSex);
        saveButton = (TextView) findViewById(R.id.button_my_bag_checkout1);
        stickyView = (LinearLayout) findViewById(R.id.sticky_view);
        stickyView.setVisibility(View.GONE);
        // Set up once here and reused by both save branches, which show it and dismiss it when the
        // delayed reload runs.
        progressDialog = new ProgressDialog(this);

        // The checkout handler later compares this label with "PAY", so any label other than
        // exactly "PAY" counts as not yet at the pay step.
        checkoutButton.setText("CONTINUE");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(false);

        // Both adapters below get this same list instance, so the selector and the summary show
        // the same cart.
        final List<CartItem> cartItems = checkoutRepo.getCartItems();

        deliveryModeSelectorList.setLayoutManager(new LinearLayoutManager(this));
        selectedDeliveryModeList.setLayoutManager(new LinearLayoutManager(this));
        // The selector list's adapter is also the one updateTotal reads products from.
        orderSummaryAdapter = new CheckoutDeliveryAdapter(this, true, cartItems, null, this);
        deliveryModeSelectorList.setAdapter(orderSummaryAdapter);
        deliveryModeSelectorList.setNestedScrollingEnabled(false);

        deliveryModeAdapter = new SelectedDeliveryAdapter(this, true, cartItems, null, this);
        selectedDeliveryModeList.setAdapter(deliveryModeAdapter);
        selectedDeliveryModeList.setNestedScrollingEnabled(false);

        toolbarTitle.setText("Check Out");
        // The database result replaces the empty list made above and may be null, hence the null
        // check before using it.
        addresses = checkoutRepo.getAddresses();
        // With saved addresses the screen opens on the address list, with the sticky total and
        // edit link shown. With none it opens on the blank entry form and hides the total.
        if (addresses != null && addresses.size() > 0) {
            sectionTitle.setText("Confirm Address");

            addressList.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), R.dimen.dimen_2, true));

            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            addressAdapter = new AddressAdapter(getApplicationContext(), addresses, new AddressPickListener());
            addressList.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();
            addressSelectionView.setVisibility(View.VISIBLE);
            addNewAddressView.setVisibility(View.GONE);
            editAddressText.setVisibility(View.VISIBLE);
            stickyView.setVisibility(View.VISIBLE);
            deliveryModeSelectorList.setVisibility(View.GONE);
            deliveryModeCard.setVisibility(View.GONE);

        } else {
            addressSelectionView.setVisibility(View.GONE);
            addNewAddressView.setVisibility(View.VISIBLE);
            stickyView.setVisibility(View.GONE);
            deliveryModeSelectorList.setVisibility(View.GONE);
            deliveryModeCard.setVisibility(View.GONE);

            firstNameField.requestFocus();
            phoneField.requestFocus();
            landmarkField.requestFocus();

            districtField.requestFocus();
            lastNameField.requestFocus();
            addressField.requestFocus();
            countryField.requestFocus();
        }
        // Returns from the summary to the selector and sets the label back to "Continue", so the
        // next checkout press rebuilds the summary and sets "PAY" again.
        changeDeliveryModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkoutButton.setText("Continue");
                deliveryModeCard.setVisibility(View.VISIBLE);
                deliveryModeContainer.setVisibility(View.GONE);
                selectedDeliveryModeList.setVisibility(View.GONE);
                changeDeliveryModeText.setVisibility(View.GONE);
                deliveryModeContainer.setVisibility(View.GONE);
                deliveryModeSelectorList.setVisibility(View.VISIBLE);
            }
        });

        updateTotal();
        // Flow for a user with saved addresses: the first press confirms the picked address, the
        // second shows the delivery selector, the third switches to the summary and sets "PAY",
        // and later presses only toast "Proceed".
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Address list showing: advancing needs a picked address. On success the list is
                // swapped for the confirmed-address view and the change link is shown.
                if (addressSelectionView.getVisibility() == View.VISIBLE) {
                    if (selectedAddress != null) {
                        selectedAddressView.setVisibility(View.VISIBLE);
                        addressSelectionView.setVisibility(View.GONE);
                        addNewAddressView.setVisibility(View.GONE);
                        sectionTitle.setText("Delivery Address");
                        changeAddressButton.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Delivery Address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Address confirmed: the next step depends on whether the selector list is
                    // hidden or showing.
                    if ((selectedAddressView.getVisibility() == View.VISIBLE)) {
                        if ((deliveryModeSelectorList.getVisibility() == View.GONE)) {
                            // The change link is hidden until the summary has been shown once, so
                            // its absence means the selector has not been offered yet.
                            if (!(changeDeliveryModeText.getVisibility() == View.VISIBLE)) {
                                deliveryModeCard.setVisibility(View.VISIBLE);
                                selectedDeliveryModeList.setVisibility(View.GONE);
                                deliveryModeSelectorList.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Selector showing and not yet at pay: hide the selector, show the
                            // summary and the change link, and relabel the button so the next
                            // press lands in the toast branch.
                            if (!checkoutButton.getText().toString().equals("PAY")) {
                                deliveryModeCard.setVisibility(View.VISIBLE);
                                selectedDeliveryModeList.setVisibility(View.VISIBLE);
                                deliveryModeContainer.setVisibility(View.VISIBLE);
                                changeDeliveryModeText.setVisibility(View.VISIBLE);
                                deliveryModeSelectorList.setVisibility(View.GONE);
                                deliveryModeContainer.setVisibility(View.VISIBLE);
                                checkoutButton.setText("PAY");
                            } else {
                                Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Reached when neither the address list nor the confirmed address is
                        // showing, such as while the entry form is open.
                        if (!checkoutButton.getText().toString().equals("PAY")) {
                            if ((deliveryModeSelectorList.getVisibility() == View.VISIBLE)) {
                                deliveryModeCard.setVisibility(View.VISIBLE);
                                deliveryModeContainer.setVisibility(View.VISIBLE);
                                changeDeliveryModeText.setVisibility(View.VISIBLE);
                                deliveryModeContainer.setVisibility(View.VISIBLE);
                                checkoutButton.setText("PAY");
                            } else {
                                if (!checkoutButton.getText().toString().equals("PAY")) {
                                    return;
                                }
                                Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Proceed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Puts the flow back at the address-list stage. It hides the change link and resets the
        // label so the later delivery steps start over.
        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryModeCard.setVisibility(View.GONE);
                checkoutButton.setText("Continue");
                changeDeliveryModeText.setVisibility(View.GONE);
                sectionTitle.setText("Change Address");
                addressSelectionView.setVisibility(View.VISIBLE);
                addNewAddressView.setVisibility(View.GONE);
                changeAddressButton.setVisibility(View.GONE);
                selectedAddressView.setVisibility(View.GONE);
                editAddressText.setVisibility(View.VISIBLE);
                stickyView.setVisibility(View.VISIBLE);
            }
        });
        // Opens an empty form and sets the save label, which routes the save handler to the insert
        // branch.
        addNewAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryModeCard.setVisibility(View.GONE);
                sectionTitle.setText("Add Address");
                saveButton.setText("Save and Continue");
                firstNameField.requestFocus();
                phoneField.requestFocus();
                landmarkField.requestFocus();

                districtField.requestFocus();
                lastNameField.requestFocus();
                addressField.requestFocus();
                countryField.requestFocus();

                // countryField is not cleared here, so it keeps whatever text it last held.
                firstNameField.setText("");
                lastNameField.setText("");
                addressField.setText("");
                phoneField.setText("");
                landmarkField.setText("");
                districtField.setText("");

                addressSelectionView.setVisibility(View.GONE);
                addNewAddressView.setVisibility(View.VISIBLE);
                stickyView.setVisibility(View.GONE);
            }
        });
        // Only works once an address has been picked. It fills the form from selectedAddress and
        // sets the save label that routes saving to the update branch.
        editAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryModeSelectorList.setVisibility(View.GONE);
                deliveryModeCard.setVisibility(View.GONE);

                if (selectedAddress != null) {
                    selectedAddressView.setVisibility(View.GONE);
                    addressSelectionView.setVisibility(View.GONE);
                    addNewAddressView.setVisibility(View.VISIBLE);
                    stickyView.setVisibility(View.GONE);
                    firstNameField.setText(selectedAddress.firstName);
                    lastNameField.setText(selectedAddress.lastName);
                    addressField.setText(selectedAddress.address);
                    phoneField.setText(selectedAddress.contactNumber);
                    landmarkField.setText(selectedAddress.landmark);
                    districtField.setText(selectedAddress.city);
                    countryField.setText(selectedAddress.country);
                    // The stored flag is compared with "check", the value the save handler writes
                    // when the box is ticked.
                    defaultAddressCheck.setChecked("check".equals(selectedAddress.defaultAddress));
                    // Clears any earlier choice, then ticks each radio whose text equals the
                    // stored addressType; if none match, the group stays unchecked.
                    sexRadioGroup.clearCheck();
                    for (int i = 0; i < sexRadioGroup.getChildCount(); i++) {
                        RadioButton radio = (RadioButton) sexRadioGroup.getChildAt(i);
                        if (radio.getText().toString().equals(selectedAddress.addressType)) {
                            radio.setChecked(true);
                        }
                    }
                    saveButton.setText("Update Address");
                } else {
                    Toast.makeText(getApplicationContext(), "Select Address", Toast.LENGTH_SHORT).show();
                }
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The button label picks the branch: "Update Address" rewrites the picked row, any other
        // label inserts a new one.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveButton.getText().toString().equals("Update Address")) {
                    // Shown before the write and dismissed only when the delayed reload runs, two
                    // seconds later.
                    progressDialog.show();
                    // get selected radio button from radioGroup
                    int selectedId = sexRadioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    selectedRadio = (RadioButton) findViewById(selectedId);

                    // Converts the checkbox into the "check"/"unchecked" flag stored with the
                    // address.
                    if (defaultAddressCheck.isChecked()) {
                        addressType = "check";
                    } else {
                        addressType = "unchecked";
                    }
                    // Passes selectedAddress.id so the update targets the row that was edited. An
                    // empty radio selection is stored as "".
                    Address address = new Address(firstNameField.getText().toString(), lastNameField.getText().toString(), phoneField.getText().toString(), addressField.getText().toString(), countryField.getText().toString(), addressType, selectedRadio == null ? "" : selectedRadio.getText().toString(),
                            landmarkField.getText().toString(), selectedAddress.id, districtField.getText().toString());
                    // Writes at once; only the dialog dismissal and the list reload are delayed.
                    checkoutRepo.updateAddress(address);

                    Handler handler = new Handler();
                    // The Handler is created on the main thread inside the click, so the runnable
                    // also runs on the main thread and may touch views.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Reloads from the database and builds a new adapter and listener, so
                            // the list shows the updated row; selectedAddress still holds the
                            // object picked before the edit.
                            addresses = checkoutRepo.getAddresses();
                            addressList.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), R.dimen.dimen_2, true));

                            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            addressList.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));
                            addressAdapter = new AddressAdapter(getApplicationContext(), addresses, new AddressPickListener());
                            addressList.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                            addressSelectionView.setVisibility(View.VISIBLE);
                            addNewAddressView.setVisibility(View.GONE);
                            stickyView.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                } else {
                    // Insert path, reached from "Save and Continue" and from any other label on
                    // this button.
                    progressDialog.show();
                    // get selected radio button from radioGroup
                    int selectedId = sexRadioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    selectedRadio = (RadioButton) findViewById(selectedId);

                    if (defaultAddressCheck.isChecked()) {
                        addressType = "check";
                    } else {
                        addressType = "unchecked";
                    }
                    // An empty id is passed because the row does not exist yet; the id is left for
                    // the database layer to fill in.
                    Address address = new Address(firstNameField.getText().toString(), lastNameField.getText().toString(), phoneField.getText().toString(), addressField.getText().toString(), countryField.getText().toString(), addressType, selectedRadio == null ? "" : selectedRadio.getText().toString(),
                            landmarkField.getText().toString(), "", districtField.getText().toString());
                    checkoutRepo.insertAddress(address);

                    Handler handler = new Handler();
                    // Same delayed reload as the update path. It returns the screen to the address
                    // list with the sticky total showing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            addresses = checkoutRepo.getAddresses();
                            addressList.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), R.dimen.dimen_2, true));

                            addressList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            addressList.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));
                            addressAdapter = new AddressAdapter(getApplicationContext(), addresses, new AddressPickListener());
                            addressList.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                            addressSelectionView.setVisibility(View.VISIBLE);
                            addNewAddressView.setVisibility(View.GONE);
                            stickyView.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            }
        });
    }


    /**
     * Inflates the same menu resource used elsewhere; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pdp, menu);
        return true;
    }

    /**
     * The cart item uses a custom action view, so its click is handled by a listener on the inner
     * layout rather than through onOptionsItemSelected. The listener is attached again on each
     * menu preparation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem bagItem = menu.findItem(R.id.item_bag);
        RelativeLayout rootView = (RelativeLayout) bagItem.getActionView();

        RelativeLayout viewCart = (RelativeLayout) rootView.findViewById(R.id.countlayout);
        viewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens StarCeckoutActivity, named as it stands.
                Intent intent = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                startActivity(intent);
            }
        });


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Passed to each new AddressAdapter; its callback is the only place selectedAddress is set.
     */
    class AddressPickListener implements AddressSelectionListener {

        @Override
        public void onAddressSelected(Address address) {
            selectedAddress = address;

            if (address != null) {
                // Builds "address, city" and skips empty parts, so "12 Main St" with "Pune" gives
                // "12 Main St, Pune", and an empty address with city "Pune" gives ", Pune".
                String text = "";
                if (!TextUtils.isEmpty(address.address))
                    text = text + address.address;
                if (!TextUtils.isEmpty(address.city))
                    text = text + ", " + address.city;
                deliveryAddressText.setTypeface(lightFont);
                deliveryAddressText.setText(text);
            }
            // Shows the stored addressType, which holds the radio text saved with the address.
            selectedAddressTypeText.setTypeface(mediumFont);
            selectedAddressTypeText.setText(address.addressType);
        }
    }
}
