/*
 * Lists notifications stored by NotificationService and forwards a tapped one to the host activity
 * through OnNotificationListener. When the view is created, the fragment finds the list and empty
 * views and creates the service. It then clears the app's status-bar notifications and reads the
 * stored list synchronously. Rows report taps through NotificationItemClickListener, which reads
 * this fragment's context and notifications fields.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalderio.mcomm.adapter.AccountListAdapter;
import com.zalderio.mcomm.adapter.AdapterType;
import com.zalderio.mcomm.database.NotificationService;
import com.zalderio.mcomm.model.Notification;
import com.seldanix.ecommerce.R;

import java.util.List;

/**
 * NotificationListFragment fragment.
 * */
public class NotificationListFragment extends Fragment {

	/**
	 * Package-visible so that NotificationItemClickListener can pass it to checkAccess.
	 */
	Context context;
	private ListView listView;
	private TextView emptyView;
	private OnNotificationListener listener;
	private NotificationService dao;
	/**
	 * Read by NotificationItemClickListener by row position, and replaced on each load.
	 */
	List<Notification> notifications;

	public NotificationListFragment() {

	}

	private void showEmpty() {

		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(getResources().getString(R.string.no_results_notification));

	}

	private void loadNotifications() {

		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, so opening the list also
		// clears them from the status bar.
		nMgr.cancelAll();
		notifications = dao.getNotifications();

		if (!notifications.isEmpty()) {

			showList();
			AccountListAdapter adapter = new AccountListAdapter(context,
					notifications, AdapterType.NOTIFICATION);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new NotificationItemClickListener(
					this));
		} else {

			showEmpty();
		}

	}

	private void initViews() {

		View view = getView();
		if (view != null) {
			listView = (ListView) view.findViewById(R.id.listview);
			emptyView = (TextView) view.findViewById(R.id.emptyView);
		}
	}

	private void showList() {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notification, container,
				false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Activity activity = null;
		if (context instanceof Activity)
			activity = (Activity) context;
		try {
			// A host that does not implement OnNotificationListener makes attaching fail with a
			// ClassCastException.
			listener = (OnNotificationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.context = getActivity();

		// The views are looked up first because loadNotifications shows either the list or the
		// empty text.
		initViews();

		dao = new NotificationService(context);
		loadNotifications();
	}

	public void onNotificationSelected(Notification notification) {
		// Ignored after onDetach has cleared listener.
		if (listener != null) {
			listener.onNotificationSelected(notification);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		listener = null;
	}
}
