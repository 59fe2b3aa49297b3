package com.talreza;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProviderAdapter;
import app.adapters.RechargeHeaderAdapter;

import callback.ApiService;
import callback.BeneficiaryListener;

import com.talreza.Common.RestClient;
import com.talreza.Views.FontTextView;
import com.talreza.Utils.ConnectivityReceiver;
import com.talreza.fragment.PaymentRequestFragmentCompany;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Response;

import models.OfferItem;
import models.ServiceProvider;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import app.report.StockRequestState;

import summaryCard.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;

public class ServiceProviderActivity extends AppCompatActivity implements ProviderAdapter.ProviderClickListener, RechargeHeaderAdapter.ItemSelectListener, ConnectivityReceiver.ConnectivityListener {

	SessionManager session;
	RelativeLayout detailLayout, formLayout;
	EditText inputField1, optionalInput2, optionalInput3, optionalInput4;
	TextInputLayout accountLayout2, accountInputLayout, confirmLayout, optional5Layout;
	EditText optionalInput5, optionalInput6, optionalInput7, optionalInput8, optionalInput9;
	TextInputLayout inputLayoutS, inputLayoutU, inputLayoutW, optional9Layout;
	LinearLayout autoLayout;
	LinearLayout accountLayout;
	EditText amountInput2;

	TextInputLayout accountLayout3;
	RelativeLayout autoOptionLayout;
	EditText autoAccountInput, inputField23;
	RecyclerView autoRecycler;
	TextView titleText, balanceView, balanceView2;
	EditText inputField19;
	RelativeLayout headerLayout2, bottomLayout, confirmSection;
	public static List<Map<String, Object>> providerList;
	ArrayList<ServiceProvider> providerItems;
	FontTextView descriptionText, offerPlansAuto;
	TextView billHintText;
	PopupWindow popupWindow;
	private FragmentManager fragmentManager;
	String imageUrl, imageUrl2;
	TextInputLayout amountLayout, amountInput3, confirmInput;
	ImageView logoImage, bannerImage;
	String lastMessage;
	String accountRegex;
	String accountNoError;
	String optional1Pattern;
	String optional3Pattern;
	String accountNoLabel, fieldHintB;
	String amountLabel;
	String buttonLabel;
	String responseBody = "";
	String processType;
	String providerKey = "";
	String billerName;
	String hint;

	String loadingMode;
	String statusMessage;

	MenuItem filterMenuItem;
	String senderID;
	String operatorName2;
	String operatorName;
	String paymentResponse;

	ArrayList<HashMap<String, String>> estimateItems;
	ArrayList<HashMap<String, String>> billDetails2;
	public static String searchUserId = "";
	public static String lastMessage2 = "";

	static String serviceType;
	static String pageType;

	MessageDialog balanceStore;

	/**
	 * Only the loss of connection is reported; regaining it triggers nothing here.
	 */
	@Override
	public void onNetworkChanged(boolean isConnected) {

		if (!isConnected) {

			showNoInternetSnackbar();
		}

	}

	class OfferSelectionListener implements BeneficiaryListener {

		@Override
		public void onOfferText(int position, String partyName, String providerName) {

			// The offer popup is closed before the amount is filled, so picking an offer both
			// selects it and dismisses the list.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			// The offer text may contain HTML markup, so it is rendered rather than inserted as
			// raw text.
			amountInput2.setText(Html.fromHtml(partyName));

		}

		@Override
		public void onOfferDetails(int position, String planType2, String planAmount, String planValidity, String partyName) {

		}

		@Override
		public void onOfferAction(int position, String balance, OfferItem person) {

		}

	}

	class ProceedClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Nothing is submitted while online; only the offline case gives feedback.
			if (isNetworkAvailable()) {

			} else {

				showNoInternetSnackbar();

			}

		}
	}

	/**
	 * Looks up the provider matching providerKey for the account typed in autoAccountInput and
	 * fills the auto-recharge views from it. The failure path shows a generic error dialog, unlike
	 * the other loaders.
	 */
	public void loadAutoRechargeProviders() {

		final HashMap<String, String> params = new HashMap<>();

		params.put("type", "services_auto");
		params.put("userid", session.getString("userid"));
		params.put("admin_id", "10001");
		params.put("token", session.getString("token"));
		params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
		params.put("account", autoAccountInput.getText().toString());
		params.put("service_type", serviceType);
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));

		RestClient.getRetrofit().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> call, Throwable e) {
				dismissProgressDialog();
				showErrorDialog();
			}

			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				try {
					dismissProgressDialog();

					// The body is serialised back to a JSON string so the AppUtils helpers can
					// read fields from it. A null or empty string skips all UI updates, and the
					// progress dialog has already been dismissed.
					responseBody = RestClient.getGson().toJson(response.body());

					if (responseBody != null && !responseBody.equals("")) {
						try {

							statusMessage = new String();
							boolean statusResponse = AppUtils.getBoolean("Action", responseBody);
							statusMessage = AppUtils.getString("message", responseBody);

							if (statusResponse) {

								JSONArray heroArray = AppUtils.getJsonArray("data", responseBody);

								dismissProgressDialog();

								if (heroArray != null) {
									for (int i = 0; i < heroArray.length(); i++) {

										// Only the entry whose provider_key matches the current
										// providerKey fills the views; if several match, the last
										// one wins, and if none match the views keep their earlier
										// values.
										if (providerKey.equals(heroArray.getJSONObject(i).getString("provider_key"))) {
											autoOptionLayout.setVisibility(View.VISIBLE);
											inputField19.setText(heroArray.getJSONObject(i).getString("service_provider"));
											inputField23.setText(heroArray.getJSONObject(i).getString("service_provider"));

											// Logo and banner load the same image URL with a
											// half-size thumbnail first, and the URL is kept in
											// imageUrl2 for later use.
											Glide.with(getApplicationContext()).load(heroArray.getJSONObject(i).getString("image")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(logoImage);
											imageUrl2 = heroArray.getJSONObject(i).getString("image");
											Glide.with(getApplicationContext()).load(heroArray.getJSONObject(i).getString("image")).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerImage);
											operatorName = heroArray.getJSONObject(i).getString("roffer");
											operatorName2 = heroArray.getJSONObject(i).getString("plans");

											descriptionText.setText(heroArray.getJSONObject(i).getString("offer_text"));

											offerPlansAuto.setText(heroArray.getJSONObject(i).getString("offer_text"));

											// The "recharge/auto" page shows the auto layout and
											// drives offerPlansAuto, while every other page shows
											// the account layout and drives descriptionText with
											// the same rule.
											if (pageType.equals("recharge/auto")) {

												autoLayout.setVisibility(View.VISIBLE);
												accountLayout.setVisibility(View.GONE);

												// The server sends "0" or an empty string to mean
												// the feature is off, so both are treated as absent.
												// A missing key makes getString throw, and the catch
												// below ends the update part way.
												if (operatorName.equals("0") || operatorName.equals("")) {

													offerPlansAuto.setVisibility(View.GONE);

												} else {

													offerPlansAuto.setVisibility(View.VISIBLE);

												}

												if (operatorName2.equals("0") || operatorName2.equals("")) {

													billHintText.setVisibility(View.GONE);

												} else {

													billHintText.setVisibility(View.VISIBLE);

												}

											} else {

												autoLayout.setVisibility(View.GONE);
												accountLayout.setVisibility(View.VISIBLE);

												if (operatorName.equals("0") || operatorName.equals("")) {

													descriptionText.setVisibility(View.GONE);

												} else {

													descriptionText.setVisibility(View.VISIBLE);

												}

												if (operatorName2.equals("0") || operatorName2.equals("")) {

													billHintText.setVisibility(View.GONE);

												} else {

													billHintText.setVisibility(View.VISIBLE);

												}

											}

										}

									}

									updateViewVisibility();
								}
							} else {

								showNetworkErrorDialog();

							}

							titleText.setText("Service Provider");
							dismissProgressDialog();
						} catch (Exception e) {

							e.printStackTrace();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Shows a blocking progress dialog, then fetches every provider for serviceType and rebuilds
	 * providerItems from scratch before populateProviders runs.
	 */
	public void loadProviders() {
		ProgressDialogHelper.getInstance().show(ServiceProviderActivity.this, "Please Wait", "While Processing");
		final HashMap<String, String> params = new HashMap<>();
		params.put("admin_id", "10001");
		params.put("userid", session.getString("userid"));
		params.put("token", session.getString("token"));
		params.put("eDevice", "ANDROID");
		params.put("type", "services");
		params.put("deviceid", AppUtils.deviceId != null ? AppUtils.deviceId : "");
		params.put("roleid", session.getString("roleid"));
		params.put("appversion", "1.0.6");
		params.put("appversioncode", AppUtils.appVersionCode);
		params.put("service_type", serviceType);
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));

		RestClient.getRetrofit().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> call, Throwable e) {
				ProgressDialogHelper.getInstance().dismiss();
				showNetworkErrorDialog();
			}

			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				responseBody = RestClient.getGson().toJson(response.body());
				try {

					ProgressDialogHelper.getInstance().dismiss();
					if (responseBody != null && !responseBody.equals("")) {
						try {

							statusMessage = new String();
							boolean statusResponse = AppUtils.getBoolean("Action", responseBody);
							statusMessage = AppUtils.getString("message", responseBody);

							if (statusResponse) {
								JSONArray heroArray = AppUtils.getJsonArray("data", responseBody);

								// The list is replaced, not appended to, so a reload never
								// duplicates providers. If "data" is absent the list stays empty
								// and populateProviders is not called.
								providerItems = new ArrayList<>();

								if (heroArray != null) {

									for (int i = 0; i < heroArray.length(); i++) {

										ServiceProvider heroList = new ServiceProvider();
										// Every field is read with getString, so one provider
										// missing any key throws and aborts the whole list.
										// Providers already parsed are then dropped without being
										// shown.
										heroList.setServiceType(heroArray.getJSONObject(i).getString("service_type"));
										heroList.setServiceProvider(heroArray.getJSONObject(i).getString("service_provider"));
										heroList.setProviderKey(heroArray.getJSONObject(i).getString("provider_key"));
										heroList.setProviderHelptext(heroArray.getJSONObject(i).getString("provider_helptext"));
										heroList.setId(heroArray.getJSONObject(i).getString("id"));
										heroList.setOfferCircle(heroArray.getJSONObject(i).getString("offer_circle"));
										heroList.setCustomerMobilePlaceholder(heroArray.getJSONObject(i).getString("customermobile_placeholder"));
										heroList.setAmountPlaceholder(heroArray.getJSONObject(i).getString("amount_placeholder"));
										heroList.setBillFetch(heroArray.getJSONObject(i).getString("bill_fetch"));
										heroList.setImage(heroArray.getJSONObject(i).getString("image"));
										heroList.setOfferText(heroArray.getJSONObject(i).getString("offer_text"));
										heroList.setAccountPlaceholder(heroArray.getJSONObject(i).getString("account_placeholder"));
										heroList.setAccountRegex(heroArray.getJSONObject(i).getString("account_regex"));
										heroList.setOptional1Placeholder(heroArray.getJSONObject(i).getString("optional1_placeholder"));
										heroList.setOptional2Placeholder(heroArray.getJSONObject(i).getString("optional2_placeholder"));
										heroList.setOptional3Placeholder(heroArray.getJSONObject(i).getString("optional3_placeholder"));
										heroList.setOptional4Placeholder(heroArray.getJSONObject(i).getString("optional4_placeholder"));
										heroList.setOptional5Placeholder(heroArray.getJSONObject(i).getString("optional5_placeholder"));
										heroList.setOptional6Placeholder(heroArray.getJSONObject(i).getString("optional6_placeholder"));
										heroList.setOptional7Placeholder(heroArray.getJSONObject(i).getString("optional7_placeholder"));
										heroList.setOptional8Placeholder(heroArray.getJSONObject(i).getString("optional8_placeholder"));
										heroList.setOptional9Placeholder(heroArray.getJSONObject(i).getString("optional9_placeholder"));
										heroList.setOptional1Regex(heroArray.getJSONObject(i).getString("optional1_regex"));
										heroList.setOptional2Regex(heroArray.getJSONObject(i).getString("optional2_regex"));
										heroList.setOptional3Regex(heroArray.getJSONObject(i).getString("optional3_regex"));
										heroList.setOptional4Regex(heroArray.getJSONObject(i).getString("optional4_regex"));
										heroList.setOptional5Regex(heroArray.getJSONObject(i).getString("optional5_regex"));
										heroList.setOptional6Regex(heroArray.getJSONObject(i).getString("optional6_regex"));
										heroList.setOptional7Regex(heroArray.getJSONObject(i).getString("optional7_regex"));
										heroList.setOptional8Regex(heroArray.getJSONObject(i).getString("optional8_regex"));
										heroList.setOptional9Regex(heroArray.getJSONObject(i).getString("optional9_regex"));
										providerItems.add(heroList);
									}

									populateProviders();
								}
							} else {

								showNetworkErrorDialog();
							}

							titleText.setText("Service Provider");
							// The dialog is dismissed again here as well as above, so every
							// successful path closes it even if an earlier dismiss was skipped.
							ProgressDialogHelper.getInstance().dismiss();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Loads payment types and modes into StockRequestState and then replaces this screen with the
	 * payment request screen. The next screen reads both lists from that shared state, so they
	 * must be set before startActivity.
	 */
	public void loadPaymentTypes() {

		showProcessingDialog();
		final HashMap<String, String> params = new HashMap<>();
		// payment types request
		params.put("type", "PaymentTypes");
		params.put("token", session.getString("token"));
		params.put("admin_id", "10001");
		params.put("userid", session.getString("userid"));
		params.put("network1", session.getString("network1"));
		params.put("network2", session.getString("network2"));
		params.put("networktype", session.getString("networktype"));

		RestClient.getRetrofit().create(ApiService.class).getResponse(params).enqueue(new Callback<Object>() {
			@Override
			public void onFailure(Call<Object> call, Throwable e) {
				dismissProgressDialog();
				showNetworkErrorDialog();
			}

			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {

				try {

					estimateItems = new ArrayList<>();
					billDetails2 = new ArrayList<>();
					paymentResponse = RestClient.getGson().toJson(response.body());
					Log.d("estimatereachrge", "" + paymentResponse);
					String status = AppUtils.getString("Action", paymentResponse);

					dismissProgressDialog();

					// Action is compared as the string "1" here, whereas the other loaders read it
					// as a boolean.
					if (status.equals("1")) {

						JSONArray paymentTypeData = AppUtils.getJsonArray("data", paymentResponse);
						HashMap<String, Object> map = new HashMap<>();

						// A missing "data" or "modes" array throws inside this try block, so
						// nothing is stored and no navigation happens.
						for (int j = 0; j < paymentTypeData.length(); j++) {

							JSONObject balJsonObject = AppUtils.getJsonObject(paymentTypeData, j);
							HashMap<String, String> balance = RestClient.getGson().fromJson(balJsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
							}.getType());
							estimateItems.add(balance);

						}

						StockRequestState.getInstance().setPaymentTypes(estimateItems);

						JSONArray paymentTypeData2 = AppUtils.getJsonArray("modes", paymentResponse);
						HashMap<String, String> map2 = new HashMap<>();

						for (int i = 0; i < paymentTypeData2.length(); i++) {

							JSONObject balJsonObject = AppUtils.getJsonObject(paymentTypeData2, i);
							map2 = RestClient.getGson().fromJson(balJsonObject.toString(), new TypeToken<HashMap<String, Object>>() {
							}.getType());

							billDetails2.add(map2);

						}
						// Only the size of the last mode map is logged; it stays 0 when there are
						// no modes.
						Log.d("modelist", "" + map2.size());

						StockRequestState.getInstance().setPaymentModes(billDetails2);

						Intent intent = new Intent(ServiceProviderActivity.this, PaymentRequestFragmentCompany.class);
						startActivity(intent);
						// finish removes this activity, so back navigation from the payment screen
						// skips the provider list.
						finish();

					} else {

						showNetworkErrorDialog();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Clears the validation error on the layout tied to the watched view as soon as the user types
	 * into it again.
	 */
	private class ErrorClearWatcher implements TextWatcher {
		private View target;

		private ErrorClearWatcher(View target) {
			this.target = target;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = s.toString();

			// Check the field length
			if (value.length() > 0) {

				// Each input id maps to the layout whose error is cleared, and this mapping is not
				// by name: optional1 clears accountLayout2, optional2 clears amountLayout,
				// optional3 clears accountInputLayout, and customer_mobile clears confirmInput.
				// Changing a field's layout means changing it here too.
				switch (target.getId()) {
					case R.id.customer_mobile:
						confirmInput.setError(null);
						break;
					case R.id.account_no:

						// The description line is shown only once more than five characters are
						// typed and the provider has a non-empty account pattern; shorter input or
						// no pattern hides it again.
						if (value.length() > 5 && accountRegex != null && accountRegex.length() > 0) {

							descriptionText.setVisibility(View.VISIBLE);

						} else {

							descriptionText.setVisibility(View.GONE);

						}

						accountLayout3.setErrorEnabled(false);

						accountLayout3.setError(null);
						break;
					case R.id.amount:
						amountInput3.setError(null);

						amountInput3.setErrorEnabled(false);
						break;
					case R.id.optional1:
						accountLayout2.setErrorEnabled(false);

						accountLayout2.setError(null);
						break;
					case R.id.optional2:
						amountLayout.setErrorEnabled(false);

						amountLayout.setError(null);
						break;
					case R.id.optional4:

						confirmLayout.setErrorEnabled(false);

						confirmLayout.setError(null);
						break;

					case R.id.optional3:

						accountInputLayout.setErrorEnabled(false);

						accountInputLayout.setError(null);
						break;

					case R.id.optional5:
						optional5Layout.setErrorEnabled(false);

						optional5Layout.setError(null);
						break;
					case R.id.optional6:

						inputLayoutS.setErrorEnabled(false);
						inputLayoutS.setError(null);

						break;
					case R.id.optional7:

						inputLayoutU.setErrorEnabled(false);

						inputLayoutU.setError(null);
						break;
					case R.id.optional8:

						inputLayoutW.setErrorEnabled(false);

						inputLayoutW.setError(null);
						break;

					case R.id.optional9:

						optional9Layout.setErrorEnabled(false);

						optional9Layout.setError(null);
						break;
				}
			}
		}
	}

}
