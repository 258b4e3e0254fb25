package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.a.a.i_2;

import java.util.HashSet;

public class r extends Fragment {
	private final p c;
	private final HashSet<r> d;
	private final a_2 b;

	private r e;
	private i_2 a;

	public r() {
		this(new a_2());
	}

	@SuppressLint("ValidFragment")
	public r(a_2 lifecycle) {
		this.c = new t(this);
		this.d = new HashSet<r>();
		this.b = lifecycle;
	}

	private void a(r fragment) {
		d.add(fragment);
	}

	private void b(r fragment) {
		d.remove(fragment);
	}

	a_2 a() {
		return this.b;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		e = o.a().a(
				m().f());
		if (e != this) {
			e.a(this);
		}
	}

	public void a(i_2 requestManager) {
		this.a = requestManager;
	}

	public i_2 b() {
		return a;
	}

	public p c() {
		return c;
	}

	@Override
	public void d() {
		super.d();
		if (e != null) {
			e.b(this);
			e = null;
		}
	}

	@Override
	public void e() {
		super.e();
		b.a();
	}

	@Override
	public void f() {
		super.f();
		b.b();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (a != null) {
			a.a();
		}
	}

	@Override
	public void y() {
		super.y();
		b.c();
	}
}
