/*
 * Shows a form for entering a postal address, pre-fills it from a supplied Address in "add_update"
 * mode, and sends it to the server as an address_update or address_add request. Countries come
 * from the local CountryManager store; when that store is empty they are fetched from the server
 * and passed to a CountryTask whose onComplete callback re-reads the store and opens the picker.
 * Picking a country through CountryClickListener requests that country's states: a successful
 * reply shows a region picker backed by RegionClickListener, and a failed one shows a free-text
 * region field. Each request registers the fragment on the Otto event bus, and the matching
 * @Subscribe dataReceived overload dismisses the loading dialog and unregisters. A successful save
 * is reported to the host activity through AddAddressListener.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.database.CountryManager;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.Address;
import com.zalderio.mcomm.model.AddressListResponse;
import com.zalderio.mcomm.model.Country;
import com.zalderio.mcomm.model.CountryListResponse;
import com.zalderio.mcomm.model.NameItem;
import com.zalderio.mcomm.model.NameListResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.CountryTask;
import com.zalderio.mcomm.service.ListType;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.service.TaskListener;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to save or update address.
 * {@link #addAddress} {@link #updateAddress}{@link #loadCountries()}.
 **/
public class AddAddressFragment extends Fragment implements View.OnClickListener, TaskListener {
  private static final String TAG = Logger.getTag(AddAddressFragment.class);
  /**
   * Like countries, regions, both adapters, countryField, regionSpinner and countryId, this field
   * is package-private because CountryClickListener and RegionClickListener read and write it
   * directly.
   */
  Dialog countryDialog;
  List<Country> countries;
  Dialog regionDialog;
  /**
   * Stays null until a state list arrives. In saveAddress, null or empty means the typed region is
   * sent, and non-empty means the picked one is sent.
   */
  List<NameItem> regions;
  private Context context;
  private Address address;
  private ListView countryList;
  private ListView regionList;
  private AddAddressListener listener;
  private CountryManager countryDatabase;
  AccountListAdapter countryAdapter;
  AccountListAdapter regionAdapter;
  private EditText firstNameField, lastNameField, streetField, cityField, zipCodeField, contactField, regionField;
  EditText countryField, regionSpinner;
  /**
   * mode is compared with "add_update" and "add_address" in loadAddressData. regionName starts
   * null and is set to "" when the country field is clicked.
   */
  private String mode, addressId, firstName, lastName, street, city, zipCode, contactNumber, countryName, countryCode,
      regionName = null, regionValue, regionSpinnerText;
  private Button saveButton;
  private String[] streetLines;
  private Dialog loadingDialog;
  private LoadingDialogHelper progressHelper;
  private TextInputLayout firstNameLayout, lastNameLayout, addressLayout, cityLayout, countryLayout, regionLayout,
      regionSpinnerLayout, zipCodeLayout, contactLayout;
  /**
   * These hold trimmed copies of the form taken in saveAddress. Validation and both request
   * builders read these copies rather than the views.
   */
  private String firstNameInput, lastNameInput, streetInput, countryInput, regionInput, cityInput, zipCodeInput,
      contactInput;
  String countryId;
  private CountryTask countryLoader;
  /**
   * Shared by validateAddressFields and validateRegionAndContact; the first resets it to false and
   * only the second can set it to true.
   */
  private boolean valid;

  // Create Country list
  private void showCountryDialog() {
    // A new dialog is built on every click of the country field. requestFeature must run before
    // setContentView, because Android rejects window features once content has been added.
    countryDialog = new Dialog(context);
    countryDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    countryDialog.setContentView(R.layout.listview);
    countryList = (ListView)countryDialog.findViewById(R.id.listview);
    countryDatabase = new CountryManager(context);
    // If the local store is empty, a server fetch starts and the dialog is shown later from
    // onComplete, using the countryList found above.
    countries = countryDatabase.getCountries();
    if (countries.isEmpty()) {
      loadCountries();
    } else {
      showCountries(countries);
    }

  }

  // Create Region list
  private void showRegionDialog() {
    regionDialog = new Dialog(context);
    regionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    regionDialog.setContentView(R.layout.listview);
    regionList = (ListView)regionDialog.findViewById(R.id.listview);
    regionList.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    // The adapter is built over whatever list the last successful state reply stored in regions.
    regionAdapter = new AccountListAdapter(context, regions, AdapterType.REGION);
    regionList.setAdapter(regionAdapter);
    regionList.setOnItemClickListener(new RegionClickListener(this));

    regionDialog.show();
  }

  /**
   * Copies the form, chooses which region value to send, validates, and then picks update or add
   * depending on whether addressId was loaded.
   */
  private void saveAddress() {
    // Get the user's entered values from edit box
    firstNameInput = firstNameField.getText().toString().trim();
    lastNameInput = lastNameField.getText().toString().trim();
    streetInput = streetField.getText().toString().trim();
    cityInput = cityField.getText().toString().trim();
    countryInput = countryField.getText().toString().trim();
    zipCodeInput = zipCodeField.getText().toString().trim();
    contactInput = contactField.getText().toString().trim();
    regionInput = regionField.getText().toString().trim();
    regionSpinnerText = regionSpinner.getText().toString().trim();
    // For example, before any state list has loaded, regions is null, so regionValue takes the
    // free-text field's content. After a successful reply for a country with states, it takes the
    // picker's text.
    if (regions == null || regions.isEmpty()) {
      regionValue = regionInput;
    } else {
      regionValue = regionSpinnerText;
    }
    // addressId is non-null only after loadAddressData ran in "add_update" mode, so new addresses
    // go down the addAddress branch.
    if (validateAddressFields() && addressId != null) {
      // Update the address into server
      updateAddress();
    } else if (validateAddressFields()) {
      // Add the address into server
      addAddress();

    }
  }

  private boolean validateAddressFields() {
    // Clearing every error first means that after a check only the first failing field shows a
    // message.
    firstNameLayout.setErrorEnabled(false);
    lastNameLayout.setErrorEnabled(false);
    addressLayout.setErrorEnabled(false);
    cityLayout.setErrorEnabled(false);
    countryLayout.setErrorEnabled(false);
    regionLayout.setErrorEnabled(false);
    regionSpinnerLayout.setErrorEnabled(false);
    contactLayout.setErrorEnabled(false);
    zipCodeLayout.setErrorEnabled(false);
    // Checks run in form order and stop at the first empty field. For example, first name "Ann"
    // with an empty last name sets the last-name error, moves focus there and returns false.
    valid = false;
    if (TextUtils.isEmpty(firstNameInput)) {
      firstNameLayout.setErrorEnabled(true);
      firstNameLayout.setError(getString(R.string.firstName_error));
      firstNameField.requestFocus();
    } else if (TextUtils.isEmpty(lastNameInput)) {
      lastNameLayout.setErrorEnabled(true);
      lastNameLayout.setError(getString(R.string.lastName_error));
      lastNameField.requestFocus();
    } else if (TextUtils.isEmpty(streetInput)) {
      addressLayout.setErrorEnabled(false);
      addressLayout.setError(getString(R.string.err_addr));
      streetField.requestFocus();
    } else if (TextUtils.isEmpty(cityInput)) {
      cityLayout.setErrorEnabled(true);
      cityLayout.setError(getString(R.string.err_city));
      cityField.requestFocus();
    } else if (TextUtils.isEmpty(countryInput)) {
      countryLayout.setErrorEnabled(true);
      countryLayout.setError(getString(R.string.err_country));
      countryField.requestFocus();
    } else {
      // Once the five basic fields are present, the remaining checks decide the result by setting
      // valid.
      validateRegionAndContact();
    }
    return valid;
  }

  private boolean validateRegionAndContact() {
    // Only the region view that is currently visible is checked. showRegionField and
    // showRegionSpinner switch which one that is.
    if (regionField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(regionInput)) {
      regionLayout.setErrorEnabled(true);
      regionLayout.setError(getString(R.string.err_region));
      regionField.requestFocus();
    } else if (regionSpinner.getVisibility() == View.VISIBLE && TextUtils.isEmpty(regionSpinnerText)) {
      regionSpinnerLayout.setErrorEnabled(true);
      regionSpinnerLayout.setError(getString(R.string.err_region));
      regionSpinner.requestFocus();
      regionSpinner.setFocusableInTouchMode(true);
    } else if (TextUtils.isEmpty(zipCodeInput)) {
      zipCodeLayout.setErrorEnabled(true);
      zipCodeLayout.setError(getString(R.string.err_zip_code));
      zipCodeField.requestFocus();
    } else if (TextUtils.isEmpty(contactInput)) {
      contactLayout.setErrorEnabled(true);
      contactLayout.setError(getString(R.string.err_contact));
      contactField.requestFocus();
    } else if (contactInput.length() < 6 || contactInput.length() > 15) {
      contactLayout.setErrorEnabled(true);
      contactLayout.setError(getString(R.string.err_contact_limit));
      contactField.requestFocus();
    } else {
      valid = true;
    }
    return valid;
  }

  // updateAddress: update the address on the server through the address_update action
  private void updateAddress() {
    // Nothing is sent, and no loading dialog appears, unless McommApplication.checkAccess passes.
    if (McommApplication.checkAccess(context, 1000)) {

      loadingDialog = progressHelper.createLoadingDialog();
      // Registering before the call lets the reply reach dataReceived(AddressListResponse), which
      // dismisses the dialog and unregisters again.
      EventBusHolder.getBus().register(this);

      // Differs from the add request only by the action value and the address_id entry. Both
      // requests mark the address as the default billing and shipping address.
      Map<String, String> params = new HashMap<>();
      params.put("store_id", McommApplication.getStoreIdOrDefault(context));
      params.put("website_id", "1");
      params.put("action", "address_update");
      params.put("customer_id", McommApplication.getCustomerId(context));
      params.put("token", McommApplication.getCustomerToken(context));
      params.put("address_id", addressId);
      params.put("firstname", firstNameInput);
      params.put("lastname", lastNameInput);
      params.put("street", streetInput);
      params.put("city", cityInput);
      params.put("postcode", zipCodeInput);
      params.put("telephone", contactInput);
      params.put("region", regionValue);
      params.put("country_id", countryId);
      params.put("is_default_billing", "1");
      params.put("is_default_shipping", "1");

      // The reply comes back to this fragment through one of the @Subscribe dataReceived
      // overloads, not through a return value.
      new ApiClient(context).getInstance().getApi().manageAddress(params, new ResponseCallback<AddressListResponse>());
    }

  }

  // addAddress: add the new address on the server through the address_add action
  private void addAddress() {
    if (McommApplication.checkAccess(context, 1000)) {
      loadingDialog = progressHelper.createLoadingDialog();
      EventBusHolder.getBus().register(this);

      Map<String, String> params = new HashMap<>();
      params.put("store_id", McommApplication.getStoreIdOrDefault(context));
      params.put("website_id", "1");
      params.put("action", "address_add");
      params.put("customer_id", McommApplication.getCustomerId(context));
      params.put("token", McommApplication.getCustomerToken(context));
      params.put("firstname", firstNameInput);
      params.put("lastname", lastNameInput);
      params.put("street", streetInput);
      params.put("city", cityInput);
      params.put("postcode", zipCodeInput);
      params.put("telephone", contactInput);
      params.put("region", regionValue);
      params.put("country_id", countryId);
      params.put("is_default_billing", "1");
      params.put("is_default_shipping", "1");

      // As with the update, the reply or an error string is handled by a dataReceived overload.
      new ApiClient(context).getInstance().getApi().manageAddress(params, new ResponseCallback<AddressListResponse>());
    }
  }

  // loadCountries: To get all countries for the country dialog field from the server

  private void loadCountries() {
    if (McommApplication.checkAccess(context, 1000)) {
      loadingDialog = progressHelper.createLoadingDialog();
    EventBusHolder.getBus().register(this);
    // A success reply goes to dataReceived(CountryListResponse), which hands it to CountryTask for
    // storage.
    new ApiClient(context).getInstance().getApi().getCountryList("country", new ResponseCallback<CountryListResponse>());
  }
  }

  /**
   * Instantiates this fragment with bundle.
   *
   * @param address address object.
   * @param mode addressmode
   * @return AddAddressFragment.
   */
  public static AddAddressFragment newInstance(Address address, String mode) {
    // mode goes into the arguments bundle and is read back in onCreate. The address is set on the
    // instance itself, and loadAddressData reads it in "add_update" mode.
    AddAddressFragment fragment = new AddAddressFragment();
    Bundle args = new Bundle();
    args.putString("address_collection", mode);
    fragment.setArguments(args);
    fragment.setAddress(address);
    return fragment;
  }

  /**
   * Runs from onViewCreated. Views are bound before loadAddressData, because fillFields writes
   * into them.
   */
  private void bindViews(View view) {
    firstNameField = (EditText)view.findViewById(R.id.fname);
    lastNameField = (EditText)view.findViewById(R.id.lname);
    streetField = (EditText)view.findViewById(R.id.address);
    cityField = (EditText)view.findViewById(R.id.city);
    countryField = (EditText)view.findViewById(R.id.country);
    regionSpinner = (EditText)view.findViewById(R.id.region_spinner);
    regionField = (EditText)view.findViewById(R.id.region_et);
    zipCodeField = (EditText)view.findViewById(R.id.zipcode);
    contactField = (EditText)view.findViewById(R.id.contactnum);
    saveButton = (Button)view.findViewById(R.id.btn_save_and_cont);
    firstNameLayout = (TextInputLayout)view.findViewById(R.id.fname_layout);
    lastNameLayout = (TextInputLayout)view.findViewById(R.id.lname_layout);
    addressLayout = (TextInputLayout)view.findViewById(R.id.address_layout);
    cityLayout = (TextInputLayout)view.findViewById(R.id.city_layout);
    countryLayout = (TextInputLayout)view.findViewById(R.id.country_layout);
    regionLayout = (TextInputLayout)view.findViewById(R.id.region_layout);
    regionSpinnerLayout = (TextInputLayout)view.findViewById(R.id.reg_spin_layout);
    zipCodeLayout = (TextInputLayout)view.findViewById(R.id.zipcode_layout);
    contactLayout = (TextInputLayout)view.findViewById(R.id.contact_layout);
    saveButton.setOnClickListener(this);
    countryField.setOnClickListener(this);
    regionSpinner.setOnClickListener(this);
    loadAddressData();
  }

  /**
   * Reached either directly from showCountryDialog or from onComplete after a fetch, so it depends
   * on countryDialog and countryList already being set up by showCountryDialog.
   */
  private void showCountries(List<Country> countries) {
    countryList.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    countryAdapter = new AccountListAdapter(context, countries, AdapterType.COUNTRY);
    countryList.setAdapter(countryAdapter);
    countryList.setOnItemClickListener(new CountryClickListener(this));
    countryDialog.show();
  }

  /**
   * Switches to free-text region entry and hides the picker, restoring regionName when it is
   * non-empty.
   */
  private void showRegionField() {
    regionField.setVisibility(View.VISIBLE);
    regionSpinner.setVisibility(View.GONE);
    if (!regionName.isEmpty()) regionField.setText(regionName);
    else
      regionField.setText("");

  }

  /**
   * The reverse of showRegionField: the picker becomes visible and the free-text field is hidden.
   */
  private void showRegionSpinner() {
    regionSpinner.setVisibility(View.VISIBLE);
    regionField.setVisibility(View.GONE);
    if (!regionName.isEmpty()) regionSpinner.setText(regionName);
    else
      regionSpinner.setText("");
  }

  private void dismissLoading() {
    progressHelper.dismissDialog(loadingDialog);
  }

  /**
   * In "add_update" mode the address values are copied into fields and written to the form. In
   * "add_address" mode the form is left blank, with no addressId, so a save adds a new address.
   */
  private void loadAddressData() {
    if ("add_update".equals(mode)) {
      addressId = address.getEntityId();
      firstName = address.getFirstname();
      lastName = address.getLastname();
      countryCode = address.getCountryId();
      streetLines = address.getStreet();
      // Each street line overwrites the last, so street ends up holding the final line. For
      // example, ["12 Main St", "Apt 4"] gives "Apt 4".
      for (String aStreetLines : streetLines) street = aStreetLines;
      countryName = address.getCountryName();
      city = address.getCity();
      regionName = address.getRegion();
      zipCode = address.getPostcode();
      contactNumber = address.getTelephone();
      fillFields();
    } else if ("add_address".equals(mode)) {
      addressId = null;
      regionName = null;
    }
  }

  /**
   * Package-private so CountryClickListener can call it after a country is picked. The reply
   * chooses between picker and free-text region.
   */
  void loadStates(String countryId) {
    if (McommApplication.checkAccess(context, 1000)) {

      loadingDialog = progressHelper.createLoadingDialog();
      EventBusHolder.getBus().register(this);
      new ApiClient(context).getInstance().getApi().getStateList("state", countryId,
          new ResponseCallback<NameListResponse>());
    }
  }

  /**
   * An empty region id puts the stored region into the free-text field. Otherwise the country's
   * states are requested and the name goes into the picker text, which becomes visible once the
   * reply arrives.
   */
  private void fillFields() {
    firstNameField.setText(firstName);
    lastNameField.setText(lastName);
    streetField.setText(street);
    cityField.setText(city);
    countryField.setText(countryName);
    zipCodeField.setText(zipCode);
    contactField.setText(contactNumber);
    if (TextUtils.isEmpty(address.getRegionId())) {
      regionField.setText(regionName);
    } else {
      loadStates(countryCode);
      regionSpinner.setText(regionName);
    }
    // Lets an unchanged address be saved with its stored country without opening the country
    // picker.
    countryId = countryCode;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_add_address, container, false);
  }

  @Override
  public void onComplete() {
    // Runs as the CountryTask listener and re-reads the store it filled, then opens the dialog
    // prepared by showCountryDialog.
    countries = new CountryManager(context).getCountries();
    showCountries(countries);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement AddAddressListener; onAddressSaved is called on it after a
    // successful save.
    Activity activity = null;
    if (context instanceof Activity){
      activity = (Activity) context;
    }
    try {
      listener = (AddAddressListener)activity;
    } catch (final ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnAddAddressListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity serves as the context for dialogs, toasts, the local store and every request.
    context = getActivity();
    progressHelper = new LoadingDialogHelper(context);
    // Without arguments mode stays null, and loadAddressData then fills nothing.
    if (getArguments() != null) mode = getArguments().getString("address_collection");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  @Override
  public void onError(String message) {
    Logger.logError("Exception:", message);
  }

  @Override
  public void onDetach() {
    // Clears the listener and takes the fragment off the event bus when it detaches from its
    // activity.
    super.onDetach();
    listener = null;
    EventBusHolder.unregisterIfRegistered(this);
  }

  // dataReceived: Response received from the server for the state list is processed
  @Subscribe
  public void dataReceived(NameListResponse response) {
    // A success reply replaces regions and shows the picker. Otherwise any old regions are cleared
    // and the free-text field is shown, so saveAddress sends the typed region.
    dismissLoading();
    EventBusHolder.getBus().unregister(this);
    if (McommApplication.isOne(response.getSuccess())) {
      regions = response.getResults();
      showRegionSpinner();
    } else {
      if (regions != null) regions.clear();
      showRegionField();
    }
  }

  // dataReceived: Response received from the server for the address add or update is processed
  @Subscribe
  public void dataReceived(AddressListResponse response) {
    dismissLoading();
    EventBusHolder.getBus().unregister(this);
    // The server message is shown when isAllowed passes, but the host is notified only when
    // success is one.
    if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
      Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
      if (McommApplication.isOne(response.getSuccess())) listener.onAddressSaved();

    } else {
      Logger.log(TAG, response.getMessage());
    }
  }

  // dataReceived: Response received from the server for  the getCountryList is processed
  @Subscribe
  public void dataReceived(CountryListResponse response) {
    dismissLoading();
    EventBusHolder.getBus().unregister(this);
    if (McommApplication.isOne(response.getSuccess())) {
      // CountryTask receives the reply with this fragment as its listener, and its onComplete then
      // shows the stored list.
      countryLoader = new CountryTask(context, response, ListType.COUNTRY);
      countryLoader.setListener(this);
      countryLoader.start();
    } else {
      Logger.log(TAG, response.getMessage());
    }
  }

  // dataReceived: Error while processing the requests is processed
  @Subscribe
  public void dataReceived(String error) {
    // Shared by every request in this fragment. Whichever request failed, the form falls back to
    // the free-text region field.
    dismissLoading();
    EventBusHolder.getBus().unregister(this);
    showRegionField();
    Logger.log(TAG, error);
    // The comparison ignores case, so "Unauthorized" also goes to handleUnauthorized instead of a
    // toast.
    if (error.equalsIgnoreCase("unauthorized")) {
      McommApplication.handleUnauthorized(context);
    } else {
      AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
    }
  }

  // onClick: All click listener are handled in this method by R.id
  @Override
  public void onClick(View view) {
    // Wired in bindViews to the country field, the region picker and the save button.
    switch (view.getId()) {
      case R.id.country:
        // Clears the remembered region, so whichever region view the new country's state reply
        // shows starts blank.
        regionName = "";
        showCountryDialog();
        break;
      case R.id.region_spinner:
        // Removes an error left on the picker by validateRegionAndContact before the list opens.
        regionSpinner.setError(null);
        showRegionDialog();
        break;
      case R.id.btn_save_and_cont:
        saveAddress();
        break;
    }
  }

}
