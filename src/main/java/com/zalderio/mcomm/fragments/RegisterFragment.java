/*
 * Registration screen that collects name, email, password, date of birth and a newsletter choice,
 * then sends them to the registration API. A click on the register button runs validateForm, which
 * reads and trims each field, turns the picked date into MM-dd-yyyy and flags the first bad field.
 * Only a true result calls submitRegistration, which shows a loading dialog, registers the
 * fragment on the shared event bus and fires the request. The reply arrives through one of the two
 * dataReceived handlers, which close the dialog and unregister. DobDateSetListener and
 * LoginLinkSpan act on this fragment through its package-private fields.
 */
package com.zalderio.mcomm.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * RegisterFragment represents the signup screen of the App used to provide a
 * form for user registration. It also has UI for signup newsletter.
 */

public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * TAG Declaration.
     */
    private static final String TAG = Logger.getTag(RegisterFragment.class);

    /**
     * View variables.
     */
    private EditText firstNameField, lastNameField, emailField, passwordField;

    /**
     * Package-private so that DobDateSetListener can show the formatted date and clear this
     * field's error.
     */
    EditText dobField;

    private TextView alreadyHaveAccountText;

    private CheckBox newsletterCheckBox;

    private Button registerButton;

    private String firstName, lastName, email, password, dob, newsletterValue, dobInput;

    /**
     * Written by DobDateSetListener from the picked date (yyyy-MM-dd). validateForm sends it, as the
     * field shows the date in display form.
     */
    String dobIso;

    private Context context;

    /**
     * These hold the last picked date. DobDateSetListener writes them and onClick feeds them back
     * into the picker. Being int fields, they are 0 until a date has been picked.
     */
    int year, dayOfMonth, month;

    private TextInputLayout emailLayout, passwordLayout, lastNameLayout, firstNameLayout, dobLayout;

    private LoadingDialogHelper progressDialogHelper;

    private Dialog progressDialog;

    /**
     * Listener for the date picked in the date of birth picker.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DobDateSetListener(this);

    /**
     * Hide the progress dialog when the api responds.
     */
    private void hideProgressDialog() {
        // Dismisses the dialog created by the latest submitRegistration. Both dataReceived
        // handlers call this before they unregister.
        progressDialogHelper.dismissDialog(this.progressDialog);
    }

    /**
     * Initialize the instance of {@link RegisterFragment}.
     *
     * @return a new RegisterFragment.
     */
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Initialize all UI components available in the layout. And set listeners
     * for all clickable items in UI.
     *
     * @param registerView UI objects to be initialized.
     */
    private void initViews(View registerView) {

        alreadyHaveAccountText = (TextView) registerView.findViewById(R.id.alreadyHaveanAccount);
        firstNameField = (EditText) registerView.findViewById(R.id.firstname);
        lastNameField = (EditText) registerView.findViewById(R.id.lastname);
        emailField = (EditText) registerView.findViewById(R.id.email);
        passwordField = (EditText) registerView.findViewById(R.id.password);
        dobField = (EditText) registerView.findViewById(R.id.dateOfBirth);
        // Typing is blocked here and by the null key listener below, while clicks stay enabled, so
        // the date can only be set through the picker that onClick opens.
        dobField.setInputType(InputType.TYPE_NULL);
        dobField.setFocusable(false);

        alreadyHaveAccountText = (TextView) registerView.findViewById(R.id.alreadyHaveanAccount);
        dobField.setKeyListener(null);
        dobField.setClickable(true);
        newsletterCheckBox = (CheckBox) registerView.findViewById(R.id.signup_news_letter);
        registerButton = (Button) registerView.findViewById(R.id.registerButton);
        emailLayout = (TextInputLayout) registerView.findViewById(R.id.email_layout);
        passwordLayout = (TextInputLayout) registerView.findViewById(R.id.password_layout);
        firstNameLayout = (TextInputLayout) registerView.findViewById(R.id.first_name_layout);
        lastNameLayout = (TextInputLayout) registerView.findViewById(R.id.last_name_layout);
        dobLayout = (TextInputLayout) registerView.findViewById(R.id.dob_layout);
        // All three listeners route to this fragment's onClick, which tells the views apart by id.
        registerButton.setOnClickListener(this);
        dobField.setOnClickListener(this);
        newsletterCheckBox.setOnClickListener(this);

        String alreadyHaveAccountTxt = getString(R.string.already_have_an_account);
        SpannableString ss = new SpannableString(alreadyHaveAccountTxt);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.span_color));
        // Colours characters 25 to 32 of the string. The string resource must be at least 33
        // characters long, or setSpan throws.
        ss.setSpan(foregroundColorSpan, 25, 33, 0);

        // This uses the same range as the colour span, so the coloured text is exactly the part
        // that opens the login page. LinkMovementMethod, set below, is what lets the span receive
        // clicks.
        ClickableSpan loginLinkClick = new LoginLinkSpan(this, alreadyHaveAccountTxt);
        ss.setSpan(loginLinkClick, 25, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alreadyHaveAccountText.setText(ss);
        alreadyHaveAccountText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * API call to store user input values. And perform this action only when
     * validation is successful.
     */
    private void submitRegistration() {
        // When checkAccess returns false, nothing is shown, registered or sent, so the click has
        // no visible effect.
        if (McommApplication.checkAccess(context, 1000)) {
            progressDialog = progressDialogHelper.createLoadingDialog();
            // Registered before the request is made so that a response event can reach
            // dataReceived. Each handler unregisters again, and onDestroy covers the case where no
            // reply arrives.
            EventBusHolder.getBus().register(this);
            Map<String, String> params = new HashMap();
            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "customer_register");
            params.put("group_id", "1");
            params.put("email", email);
            params.put("login_signature", password);
            params.put("firstname", firstName);
            params.put("lastname", lastName);
            // Either "1" or "0", as last set in onClick.
            params.put("newsletter", newsletterValue);
            params.put("dob", dob);
            params.put("device_type", "android");
            params.put("device_token", McommApplication.getStoredToken());
            // No result is used from this call; replies are handled by the @Subscribe methods
            // below.
            new ApiClient(context).getInstance().getApi().getProfile(params, new ResponseCallback<>());
        }
    }

    /**
     * checks whether user input values are valid or not.
     *
     * @return true if form contains valid input, else false.
     */
    private boolean validateForm() {

        // Stays false unless every check in the if-else chain below passes.
        boolean valid = false;
        // These members are read here so that submitRegistration, which runs right after a true
        // result, sends exactly these trimmed values.
        firstName = firstNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        dobInput = dobField.getText().toString().trim();
        // The picked date is read as yyyy-MM-dd and resent as MM-dd-yyyy, so "1990-07-04" becomes
        // "07-04-1990". If the text does not parse, the exception is only logged and dob stays as
        // the raw text.
        try {
            dob = dobInput;
            final Date dateObj = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dobIso);
            dob = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(dateObj);
        } catch (Exception e) {
            Logger.logError("Exception:", e.getMessage());
        }

        //check if all text fields are filled

        firstNameLayout.setErrorEnabled(false);
        // Together with the line above, these calls clear every layout's old error before
        // rechecking, so a field the user has since fixed loses its message.
        lastNameLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        dobLayout.setErrorEnabled(false);
        // The chain stops at the first failing field, in form order: first name, last name, email
        // (empty, then format), password (empty, then length), date of birth. Only that one field
        // gets an error, and most branches also give it focus.
        if (TextUtils.isEmpty(firstName.trim())) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(getString(R.string.firstName_error));
            firstNameField.requestFocus();
        } else if (TextUtils.isEmpty(lastName.trim())) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(getString(R.string.lastName_error));
            lastNameField.requestFocus();
        } else if (TextUtils.isEmpty(email.trim())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.EmailSignIn_error));
            emailField.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.Email_incorrect));
            emailField.requestFocus();
        } else if (TextUtils.isEmpty(password.trim())) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.PasswordSignIn_error));
            passwordField.requestFocus();
        } else if (passwordField.length() < 6 || passwordField.length() > 15) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.alert_passwordMandatory));
        } else if (TextUtils.isEmpty(dobInput.trim())) {
            dobLayout.setErrorEnabled(true);
            dobLayout.setError(getString(R.string.DOB_empty_error));
            dobField.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which the fragment lifecycle runs before onCreateView, and kept for
        // submitRegistration, the toasts and the dialog helper.
        context = getActivity();
        progressDialogHelper = new LoadingDialogHelper(context);
        // Matches the unchecked box, so "0" is sent if the checkbox is never clicked.
        newsletterValue = "0";

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the fragment is still registered, since a dataReceived handler may
        // already have done so. Otto's plain unregister fails for an object that is not
        // registered.
        EventBusHolder.unregisterIfRegistered(this);
    }

    @Subscribe
    public void dataReceived(CustomerResponse customerResponse) {
        // Otto dispatches by event type, so this overload runs when a CustomerResponse is posted.
        hideProgressDialog();
        EventBusHolder.getBus().unregister(this);

        // The outer check uses both the error field and the numeric success value. If it fails,
        // the message is only logged, and the user sees nothing beyond the closed dialog.
        if (McommApplication.isAllowed(customerResponse.getError(), Integer.valueOf(customerResponse.getSuccess()))) {
            // Among allowed responses, isOne separates a completed registration from a server
            // message, which is shown as a toast.
            if (McommApplication.isOne(Integer.valueOf(customerResponse.getSuccess()))) {
                CustomerInfo userInfo = customerResponse.result;
                AppUtils.showToast(context, getString(R.string.welcome) + " " + userInfo.getFirstname() + "!",
                    Toast.LENGTH_SHORT);
                // The returned customer is stored as the login, then the whole hosting activity is
                // closed, not just this fragment.
                McommApplication.saveLoginPreferences(getActivity(), userInfo);
                getActivity().finish();
            } else {
                AppUtils.showToast(context, customerResponse.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            Logger.log(TAG, customerResponse.getMessage());
        }
    }

    @Subscribe
    public void dataReceived(String s) {
        // Runs when a String event is posted. It closes the dialog, shows the text in a long
        // toast, logs it and unregisters, like the other handler.
        hideProgressDialog();
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        Logger.log(TAG, s);
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dateOfBirth:
                // The picker starts from the day, month and year last stored by
                // DobDateSetListener.
                AppUtils.showDatePicker(getActivity(), dateSetListener, dayOfMonth, month, year);
                break;
            case R.id.signup_news_letter:
                // newsletterValue starts as "0" and changes only here, when the box is clicked.
                if (((CheckBox) v).isChecked()) {
                    newsletterValue = "1";
                } else {
                    newsletterValue = "0";
                }
                break;
            case R.id.registerButton:
                // validateForm both checks the form and fills the members that submitRegistration
                // sends, so it must run first.
                if (validateForm()) {
                    submitRegistration();
                }
                break;

            default:
                break;
        }
    }
}
