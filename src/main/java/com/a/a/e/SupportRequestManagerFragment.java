package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A copy of Glide's SupportRequestManagerFragment. Glide's ActivityFragmentLifecycle, its tree node
 * and RequestManagerRetriever.getSupportRequestManagerFragment are not public, so the lifecycle and
 * the tree node are copied in here, and the root is the copy found under Glide's fragment tag, or
 * this fragment when there is none.
 */
public class SupportRequestManagerFragment extends Fragment {
	/**
	 * The tag Glide's RequestManagerRetriever adds its root fragment under.
	 */
	private static final String FRAGMENT_TAG = "com.bumptech.glide.manager";

	/**
	 * Reads childRequestManagerFragments on each getDescendants call, so it includes fragments
	 * that attached after it was handed out.
	 */
	private final RequestManagerTreeNode requestManagerTreeNode;
	/**
	 * Filled only on a root fragment, by others attaching under it; each removes itself again in
	 * onDetach.
	 */
	private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments;
	private final ActivityFragmentLifecycle lifecycle;

	private SupportRequestManagerFragment rootRequestManagerFragment;
	private RequestManager requestManager;

	public SupportRequestManagerFragment() {
		// The framework recreates fragments through this public no-arg constructor, which always
		// starts with a fresh lifecycle.
		this(new ActivityFragmentLifecycle());
	}

	/**
	 * A lifecycle passed here is not restored: after recreation the no-arg constructor runs
	 * instead.
	 */
	@SuppressLint("ValidFragment")
	public SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
		this.requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
		this.childRequestManagerFragments = new HashSet<SupportRequestManagerFragment>();
		this.lifecycle = lifecycle;
	}

	private void addChildRequestManagerFragment(SupportRequestManagerFragment fragment) {
		childRequestManagerFragments.add(fragment);
	}

	private void removeChildRequestManagerFragment(SupportRequestManagerFragment fragment) {
		childRequestManagerFragments.remove(fragment);
	}

	ActivityFragmentLifecycle getLifecycle() {
		return this.lifecycle;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Fragment root = getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		rootRequestManagerFragment = root instanceof SupportRequestManagerFragment
				? (SupportRequestManagerFragment) root : this;
		// A root never registers with itself, so its own request manager is not among its
		// descendants.
		if (rootRequestManagerFragment != this) {
			rootRequestManagerFragment.addChildRequestManagerFragment(this);
		}
	}

	public void setRequestManager(RequestManager requestManager) {
		this.requestManager = requestManager;
	}

	public RequestManager getRequestManager() {
		return requestManager;
	}

	public RequestManagerTreeNode getRequestManagerTreeNode() {
		return requestManagerTreeNode;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Null when onAttach has not run since the last detach, so a repeated detach does nothing.
		if (rootRequestManagerFragment != null) {
			rootRequestManagerFragment.removeChildRequestManagerFragment(this);
			rootRequestManagerFragment = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycle.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		lifecycle.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory arriving before setRequestManager is ignored.
		if (requestManager != null) {
			requestManager.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
	}

	/**
	 * The request managers of the fragments registered with this one; only a root has any.
	 */
	private class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {
		@Override
		public Set<RequestManager> getDescendants() {
			HashSet<RequestManager> descendants = new HashSet<RequestManager>();
			for (SupportRequestManagerFragment fragment : childRequestManagerFragments) {
				if (fragment.getRequestManager() != null) {
					descendants.add(fragment.getRequestManager());
				}
			}
			return descendants;
		}
	}

	/**
	 * Copy of Glide's package-private ActivityFragmentLifecycle: passes the fragment's start, stop
	 * and destroy on to its listeners, and brings a late listener up to the current state.
	 */
	static class ActivityFragmentLifecycle implements Lifecycle {
		/**
		 * Weak keys let a listener be garbage collected without being removed here.
		 */
		private final Set<LifecycleListener> lifecycleListeners =
				Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
		private boolean isStarted;
		private boolean isDestroyed;

		@Override
		public void addListener(LifecycleListener listener) {
			// A late listener gets one catch-up callback; destroyed takes precedence over started,
			// and a lifecycle that is not started reports onStop.
			lifecycleListeners.add(listener);
			if (isDestroyed) {
				listener.onDestroy();
			} else if (isStarted) {
				listener.onStart();
			} else {
				listener.onStop();
			}
		}

		void onStart() {
			isStarted = true;
			// Iterating a snapshot lets a listener add listeners during the callback without a
			// ConcurrentModificationException.
			for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
				listener.onStart();
			}
		}

		void onStop() {
			isStarted = false;
			for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
				listener.onStop();
			}
		}

		void onDestroy() {
			// Never cleared, so every listener added after this only receives onDestroy.
			isDestroyed = true;
			for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
				listener.onDestroy();
			}
		}
	}
}
