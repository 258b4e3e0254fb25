package com.zalderio.mcomm.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.model.StatusResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.Home;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass. Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {


	/** The log tag. */
	private static final String LOG_TAG = Logger.getTag(ProfileFragment.class);

	/** The first name value **/
	private String firstName;
	/** The last name value **/
	private String lastName;
	/** The email value **/
	private String email;
	/** The dob (formatted) value **/
	private String dobValue;
	/** The raw (unformatted) dob value **/
	private String rawDob;
	/** The formatted dob value **/
	private String formattedDob;
	/** dialog for change password */
	android.support.v7.app.AlertDialog passwordDialog;
	/** The old password value **/
	private String oldPassword;
	/** The new password value **/
	private String newPassword;
	/** The first name Edittext **/
	private EditText firstNameInput;
	/** The last name Edittext **/
	private EditText lastNameInput;
	/** The email Edittext **/
	private EditText emailInput;
	/** The old password input row (Textinput layout) **/
	private TextInputLayout oldPasswordLayout;
	/** The new password input row (Textinput layout) **/
	private TextInputLayout newPasswordLayout;
	/** The first name input row (Textinput layout) **/
	private TextInputLayout firstNameLayout;
	/** The last name input row (Textinput layout) **/
	private TextInputLayout lastNameLayout;
	/** The dob input row (Textinput layout) **/
	private TextInputLayout dobLayout;
	/** The email input row (Textinput layout) **/
	private TextInputLayout emailLayout;
	/** The old password edittext **/
	private EditText oldPasswordInput;
	/** The new password edittext **/
	private EditText newPasswordInput;
	/** The newsletter CheckBox **/
	private CheckBox newsletterCheckBox;
	/** The newsletter flag ("1" or "0") sent to the server **/
	private String newsletterValue;
	/** The dob edit text **/
	EditText dobInput;
	/** The close button in alert dialog **/
	private ImageView closeButton;
	/** The save button **/
	Button saveButton;
	/** The edit button **/
	Button editButton;
	/** The password change button **/
	private Button changePasswordButton;
	/** Year of birth **/
	int dobYear;
	/** Month of birth **/
	int dobMonth;
	/** Day of birth **/
	int dobDay;
	/** True if edited info needs to be saved and reloaded **/
	private boolean saveRequested;
	/** Indicates progress **/
	private Dialog progressDialog;
	/** LoadingDialogHelper Object */
	private LoadingDialogHelper progressDialogHelper;

	/**
	 * The context object.
	 */
	Context context;

	/**
	 * Instantiates a new profile fragment.
	 */
	public ProfileFragment() {
		// Starts false so that only a response following a save shows the toast and marks a
		// pending refresh.
		saveRequested = false;
	}


	/**
	 * Internal listener to track selected dob and update the input field.
	 */
	private final DatePickerDialog.OnDateSetListener dateSetListener = new ProfileDateSetListener(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_my_profile, container, false);
	}

	/**
	 * The  new instance fragment method to
	 * create an instance of this fragment.
	 *
	 * @return A new instance of fragment ProfileFragment.
	 */

	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Context is taken once here; every later request and dialog uses it, so it must be set
		// before the view is created.
		context = getActivity();
		progressDialogHelper = new LoadingDialogHelper(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHolder.unregisterIfRegistered(this);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views must be bound before loading, because the response handler writes into these
		// fields.
		bindViews();
		loadProfile();
	}

	/**
	 * Updates the UI with customer information.
	 *
	 * @param customer The customer info object
	 */
	public void populateProfile(final CustomerInfo customer) {

		// The whole customer object is serialized and stored under "pre_login_object" before the
		// fields are filled.
		String preference = new com.google.gson.Gson().toJson(customer);
		AppUtils.savePreference(getActivity(), "pre_login_object", preference);

		firstNameInput.setText(customer.getFirstname());
		lastNameInput.setText(customer.getLastname());
		emailInput.setText(customer.getEmail());
		newsletterValue = customer.getNewsletter();
		// Any value other than "1" or "0" leaves the checkbox in its current state.
		if ("1".equals(newsletterValue)) {
			newsletterCheckBox.setChecked(true);
		} else if ("0".equals(newsletterValue)) {
			newsletterCheckBox.setChecked(false);
		}

		rawDob = customer.getDob();
		String niceFormat = AppUtils.formatDate(rawDob, false);
		dobInput.setText(niceFormat);

		// The server date may carry a time after a space; only the part before the first space is
		// parsed, e.g. "1990-04-07 00:00:00" gives "1990-04-07".
		String[] dateArray = rawDob == null ? new String[1] : rawDob.split(" ");
		String dob = dateArray[0];
		if (dob != null) {
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.ENGLISH).parse(dob);
				formattedDob =
						new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
				String[] dobParts = formattedDob.split("-");
				String year = dobParts[2], month = dobParts[1], day = dobParts[0];
				dobDay = Integer.parseInt(day);
				// The month is stored zero-based to match the date picker, e.g. "04" becomes 3.
				dobMonth = Integer.parseInt(month) - 1;
				dobYear = Integer.parseInt(year);


			} catch (ParseException e) {
				// On a parse failure the picker fields keep their previous values, zero on first
				// load.
				Logger.log(LOG_TAG, e.getMessage());
			}
		}
	}

	/**
	 * Methods to bind views to the fragment.
	 */
	private void bindViews() {
		// If the view is null the fields stay unset and the calls below throw.
		View view = getView();

		if (view != null) {

			firstNameInput = (EditText) view.findViewById(R.id.edit_first_name);
			lastNameInput = (EditText) view.findViewById(R.id.edit_last_name);
			emailInput = (EditText) view.findViewById(R.id.edit_emailid);
			dobInput = (EditText) view.findViewById(R.id.edit_dob);
			editButton = (Button) view.findViewById(R.id.btEdit);
			saveButton = (Button) view.findViewById(R.id.btSave);
			changePasswordButton = (Button) view.findViewById(R.id.btChngPwd);
			newsletterCheckBox = (CheckBox) view.findViewById(R.id.edit_news_letter);
			firstNameLayout = (TextInputLayout) view.findViewById(R.id.edit_first_layout);
			lastNameLayout = (TextInputLayout) view.findViewById(R.id.edit_last_layout);
			dobLayout = (TextInputLayout) view.findViewById(R.id.edit_dob_layout);
			emailLayout = (TextInputLayout) view.findViewById(R.id.edit_email_layout);

		}

		// Input type 0, no focus and no key listener stop typing into the date field, so the date
		// can only come from the picker on click.
		dobInput.setInputType(InputType.TYPE_NULL);
		dobInput.setFocusable(false);
		dobInput.setKeyListener(null);
		dobInput.setClickable(true);

		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		dobInput.setOnClickListener(this);
		newsletterCheckBox.setOnClickListener(this);
		// The form starts read-only until the edit button is pressed. This comes after the
		// listeners, as setting one makes the view clickable again.
		disableEditing();

	}

	/**
	 * Validates all editable fields before presenting them to the server.
	 *
	 * @return True if all validates, false otherwise
	 */
	private boolean validateProfileForm() {
		boolean valid = false;

		dobValue = dobInput.getText().toString().trim();
		firstName = firstNameInput.getText().toString().trim();
		lastName = lastNameInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();


		try {

			// The field holds the display form, e.g. "Apr 07, 1990", which is sent as
			// "04-07-1990".
			Date date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(dobValue);
			formattedDob = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(date);
			dobValue = formattedDob;


		} catch (ParseException e) {
			// If parsing fails, dobValue keeps the raw trimmed text and is sent that way.
			Log.e("Exception:", e.getMessage());
		}

		// All errors are cleared first so only the first failing field is flagged on each check.
		firstNameLayout.setErrorEnabled(false);
		lastNameLayout.setErrorEnabled(false);
		emailLayout.setErrorEnabled(false);
		dobLayout.setErrorEnabled(false);

		// Checks run in order and stop at the first failure, so focus goes to a single field.
		if (TextUtils.isEmpty(firstName)) {
			firstNameLayout.setErrorEnabled(true);
			firstNameLayout.setError(getString(R.string.firstName_error));
			firstNameInput.requestFocus();
		} else if (TextUtils.isEmpty(lastName)) {
			lastNameLayout.setErrorEnabled(true);
			lastNameLayout.setError(getString(R.string.lastName_error));
			lastNameInput.requestFocus();
		} else if (TextUtils.isEmpty(email)) {
			emailLayout.setErrorEnabled(true);
			emailLayout.setError(getString(R.string.error_emailSignIn));
			emailInput.requestFocus();
		}

		else if (!isEmailValid(email)) {
			emailLayout.setErrorEnabled(true);
			emailLayout.setError(getString(R.string.error_emailIncorrect));
			emailInput.requestFocus();

		} else if (TextUtils.isEmpty(dobValue)) {
			dobLayout.setErrorEnabled(true);
			dobInput.setError(getString(R.string.error_dob));
			dobInput.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}


	/**
	 * Hides the progress bar once the response is received from the server.
	 */
	private void hideProgress() {
		progressDialogHelper.dismissDialog(progressDialog);
	}

	/**
	 * Shows the dialog for changing password
	 */
	private void showChangePasswordDialog() {

		android.support.v7.app.AlertDialog.Builder changePwdDialogBuilder =
				new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		LayoutInflater layoutInflater =
				(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View changePasswordView = layoutInflater.inflate(R.layout.dialog_change_pwd, null);
		changePwdDialogBuilder.setView(changePasswordView);
		oldPasswordInput = (EditText) changePasswordView.findViewById(R.id.old_password);
		newPasswordInput = (EditText) changePasswordView.findViewById(R.id.new_password);
		oldPasswordLayout = (TextInputLayout) changePasswordView.findViewById(R.id.old_layout);
		newPasswordLayout = (TextInputLayout) changePasswordView.findViewById(R.id.new_layout);
		closeButton = (ImageView) changePasswordView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new PasswordDialogCloseListener(this));
		// The positive button gets a null listener here and a click listener after show(), since
		// the button exists only once the dialog is shown; that listener runs validation instead
		// of the default handler, so the dialog does not close on its own.
		changePwdDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_update_pwd), null);
		passwordDialog = changePwdDialogBuilder.create();
		passwordDialog.show();
		Button button = passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setOnClickListener(new PasswordDialogClickListener(this, passwordDialog));
		button.setBackgroundResource(R.drawable.btn_background_pressed);
		passwordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).
				setBackgroundResource(R.drawable.btn_background_pressed);
	}

	/**
	 * Validates password input form.
	 */
	final void validatePasswordForm() {

		oldPassword = oldPasswordInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		newPasswordLayout.setErrorEnabled(false);
		oldPasswordLayout.setErrorEnabled(false);

		if (TextUtils.isEmpty(oldPassword)) {

			oldPasswordLayout.setErrorEnabled(true);
			oldPasswordLayout.setError(getString(R.string.passwordsignin_error));
			oldPasswordInput.requestFocus();

		} else if (TextUtils.isEmpty(newPassword)) {
			newPasswordLayout.setErrorEnabled(true);
			newPasswordLayout.setError(getString(R.string.passwordsignin_error));
			newPasswordInput.requestFocus();
		} else if ((!TextUtils.isEmpty(oldPassword))) {

			checkPasswordLength();

		} else if ((!TextUtils.isEmpty(newPassword))) {

				checkPasswordLength();

		}


	}

	/**
	 * Checks the password input size.
	 */
	private void checkPasswordLength() {
		// Both passwords must be at least 6 characters; the old one is checked first.
		if (oldPassword.length() < 6) {

			oldPasswordLayout.setErrorEnabled(true);
			oldPasswordLayout.setError(getString(R.string.alert_passwordMandatory));
			oldPasswordInput.requestFocus();
		} else if (newPassword.length() < 6) {
			newPasswordLayout.setErrorEnabled(true);
			newPasswordLayout.setError(getString(R.string.alert_passwordMandatory));
			newPasswordInput.requestFocus();
		} else if (oldPassword.equalsIgnoreCase(newPassword)) {
			AppUtils.showToast(context, getString(R.string.error_pwd_same), Toast.LENGTH_LONG);
		} else {
			submitPasswordChange();
		}
	}

	/**
	 * Sends request to the server to change password
	 */
	private void submitPasswordChange() {
		// Every request registers this fragment on the bus, and each response handler unregisters
		// it, so exactly one registration should be outstanding per request.
		if (McommApplication.checkAccess(context, 1000)) {
			progressDialog = progressDialogHelper.createLoadingDialog();

			EventBusHolder.getBus().register(this);

			Map<String, String> postData = new HashMap<String, String>();
			postData.put("store_id", McommApplication.getStoreIdOrDefault(context));
			postData.put("website_id", "1");
			postData.put("action", "change_signature");
			postData.put("customer_id", McommApplication.getCustomerId(context));
			postData.put("old_signature", oldPassword);
			postData.put("new_signature", newPassword);
			postData.put("token", McommApplication.getCustomerToken(context));

			new ApiClient(context).getInstance().getApi().changePassword(
					postData, new ResponseCallback<>());

		}
	}

	/**
	 * Update a customer information if any edits have been made.
	 */
	private void submitProfileUpdate() {
		if (McommApplication.checkAccess(context, 1000)) {
			progressDialog = progressDialogHelper.createLoadingDialog();

			EventBusHolder.getBus().register(this);

			Map<String, String> postData = new HashMap<String, String>();
			postData.put("store_id", McommApplication.getStoreIdOrDefault(context));
			postData.put("website_id", "1");
			postData.put("action", "customer_update");
			postData.put("email", email);
			postData.put("firstname", firstName);
			postData.put("lastname", lastName);
			// dobValue is in "MM-dd-yyyy" form only when validateProfileForm parsed it
			// successfully.
			postData.put("dob", dobValue);
			postData.put("newsletter", newsletterValue);
			postData.put("token",McommApplication.getCustomerToken(context));
			postData.put("customer_id", McommApplication.getCustomerId(context));

			// The update is sent through getProfile, so its reply comes back as a CustomerResponse
			// and refills the form.
			new ApiClient(context).getInstance().getApi().getProfile(
					postData, new ResponseCallback<>());

		}
	}


	/**
	 * Updates newsletter CheckBox value
	 */
	private void updateNewsletterValue(final View view) {

		// Only the newsletter checkbox changes the value; the default branch of onClick may send
		// other views here.
		if (view.getId() == R.id.edit_news_letter) {
			if (((CheckBox) view).isChecked()) {
				newsletterValue = "1";
			} else {
				newsletterValue = "0";
			}
		}
	}


	/**
	 * Validates whether user give correct email id or not.
	 *
	 * @param email Email id.
	 * @return True if User give correct email id , false otherwise.
	 */

	private boolean isEmailValid(String email) {
		boolean isValid = false;
		if (AppUtils.isValidEmail(email)) {
			isValid = true;
		} else {
			// The error is also set on the EditText itself, in addition to the layout error set by
			// the caller.
			emailInput.setError(getString(R.string.error_emailIncorrect));
			emailInput.requestFocus();

		}

		return isValid;

	}

	/**
	 * Requests the customer's personal details from the server.
	 */
	private void loadProfile() {
		if (McommApplication.checkAccess(context, 1000)) {
			progressDialog = progressDialogHelper.createLoadingDialog();

			EventBusHolder.getBus().register(this);

			Map<String, String> postData = new HashMap<String, String>();
			postData.put("store_id", McommApplication.getStoreIdOrDefault(context));
			postData.put("website_id", "1");
			postData.put("action", "personal_detail");
			postData.put("customer_id", McommApplication.getCustomerId(context));
			postData.put("token", McommApplication.getCustomerToken(context));

			new ApiClient(context).getInstance().getApi().getProfile(
					postData, new ResponseCallback<>());

		}
	}

	/**
	 * Enable for user editing of the fields.
	 */
	public void enableEditing() {
		editButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		firstNameInput.setEnabled(true);
		lastNameInput.setEnabled(true);
		dobInput.setEnabled(true);
		newsletterCheckBox.setClickable(true);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(firstNameInput, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Disable for user input after editing is complete.
	 */
	public void disableEditing() {
		firstNameInput.clearFocus();
		editButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		firstNameInput.setEnabled(false);
		lastNameInput.setEnabled(false);
		lastNameInput.clearFocus();
		dobInput.setEnabled(false);
		newsletterCheckBox.setClickable(false);
	}

	/**
	 * Calls method to populate user information on response received.
	 *
	 * @param response Holds User profile information.
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(final CustomerResponse response) {
		hideProgress();
		if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
			CustomerInfo customer = response.result;
			// A save reply shows the server message and clears the flag; a plain load reply does
			// not.
			if (saveRequested) {
				if (McommApplication.isOne(response.getSuccess())) {
					((Home) getActivity()).markRefreshPending();
				}
				AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
				saveRequested = false;
			}
			populateProfile(customer);
			disableEditing();
		} else {
			Logger.log(LOG_TAG, response.getMessage());
		}
		// The fragment is unregistered only after handling, so each later request must register
		// again.
		EventBusHolder.getBus().unregister(this);
	}

	/**
	 * Takes the next action on the response received.
	 *
	 * @param response Holds status response information sent from the server.
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(final StatusResponse response) {
		hideProgress();
		// A password reply shows its message whether or not it is allowed.
		EventBusHolder.getBus().unregister(this);
		if (McommApplication.isAllowed(response.getError(), response.getSuccess())) {
			if (McommApplication.isOne(response.getSuccess())) {
				((Home) getActivity()).refreshDrawer();
			}
			AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
		} else {
			AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
		}
		// The dialog stays open on failure so the user can correct the input.
		if (McommApplication.isOne(response.getSuccess()) && passwordDialog != null &&
				passwordDialog.isShowing()) {
			passwordDialog.dismiss();
		}
	}

	/**
	 * Handles server errors.
	 *
	 * @param response Holds response information sent from the server.
	 */
	@com.squareup.otto.Subscribe
	public void dataReceived(final String response) {
		hideProgress();
		Logger.log(LOG_TAG, response);
		EventBusHolder.getBus().unregister(this);
		// Only the exact text "unauthorized", ignoring case, triggers the unauthorized handling;
		// other errors are only logged.
		if (response.equalsIgnoreCase("unauthorized")) {
			McommApplication.handleUnauthorized(context);
		}
	}

	/**
	 * Click events for all views in the profile fragment.
	 *
	 * @param view The view clicked by a user.
	 */
	@Override
	public void onClick(final View view) {

		try {
			// Any exception from a handler is logged and swallowed, so a failed click leaves the
			// screen as it is.
			switch (view.getId()) {

				case R.id.edit_dob:
					AppUtils.showDatePicker(getActivity(), dateSetListener,
							dobDay, dobMonth, dobYear);
					break;
				case R.id.btEdit:
					firstNameInput.requestFocus();
					enableEditing();
					break;
				case R.id.btSave:
					if (validateProfileForm()) {
						submitProfileUpdate();
						// The flag is set right after the request is sent; it is read only when
						// the reply arrives.
						saveRequested = true;
					}
					break;
				case R.id.btChngPwd:
					showChangePasswordDialog();
					break;

				default:
					updateNewsletterValue(view);
					break;
			}
		} catch (Exception e) {
			Logger.log(LOG_TAG, e.getMessage());
		}
	}
}
