package com.a.a.d.d.e;

import android.graphics.Bitmap;

import com.a.a.d.b.y;
import com.a.a.d.c.j;
import com.a.a.d.d.a.q;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a j source into an a_2 wrapper that holds either a bitmap resource or the d-decoder
 * resource, never both; null when neither decoder produced anything.
 */
public class c implements com.a.a.d.e<j, a_2> {
	private static final e a = new e();
	private static final d b = new d();
	private String h;
	private final com.a.a.d.e<j, Bitmap> c;
	private final com.a.a.d.e<InputStream, com.a.a.d.d.d.b> d;
	private final com.a.a.d.b.a.e e;
	private final e f;// 图片类型解析器
	private final d g;// 输入流工厂

	public c(com.a.a.d.e<j, Bitmap> bitmapDecoder,
			com.a.a.d.e<InputStream, com.a.a.d.d.d.b> gifDecoder,
			com.a.a.d.b.a.e bitmapPool) {
		this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
	}

	c(com.a.a.d.e<j, Bitmap> bitmapDecoder,
			com.a.a.d.e<InputStream, com.a.a.d.d.d.b> gifDecoder,
			com.a.a.d.b.a.e bitmapPool, e parserFactory,
			d decoderFactory) {
		this.c = bitmapDecoder;
		this.d = gifDecoder;
		this.e = bitmapPool;
		this.f = parserFactory;
		this.g = decoderFactory;
	}

	@Override
	public y<a_2> a(j source, int width,
			int height) throws IOException {
		a_2 wrapper = null;
		// The scratch buffer comes from a shared pool and is handed back in finally, so it is
		// returned even when decoding throws.
		com.a.a.j.a_2 pool = com.a.a.j.a_2.a();
		byte[] tempBytes = pool.b();
		try {
			wrapper = a(source, width, height, tempBytes);
		} finally {
			pool.a(tempBytes);
		}

		return wrapper != null ? new b(wrapper) : null;
	}

	private a_2 a(j source, int width,
			int height, byte[] bytes) throws IOException {
		a_2 wrapper = null;
		// Only sources with a stream go through type sniffing; the rest go straight to the bitmap
		// decoder.
		if (source.a() != null) {
			wrapper = b(source, width, height, bytes);
		} else {
			wrapper = b(source, width, height);
		}
		return wrapper;
	}

	private a_2 a(InputStream stream, int width, int height)
			throws IOException {
		a_2 wrapper = null;
		y<com.a.a.d.d.d.b> resource = d.a(stream, width, height);
		if (resource != null) {
			com.a.a.d.d.d.b data = resource.b();
			// The d-decoder result is kept as is only when data.e() exceeds 1.
			if (data.e() > 1) {
				wrapper = new a_2(null, resource);
			} else {
				// a single frame is handled as a plain bitmap
				com.a.a.d.d.a.c bitmapResource = new com.a.a.d.d.a.c(
						data.b(), e);
				wrapper = new a_2(bitmapResource, null);
			}
		}

		return wrapper;
	}

	private a_2 b(j source, int width,
			int height) throws IOException {
		a_2 wrapper = null;
		y<Bitmap> resource = c.a(source, width, height);
		if (resource != null) {
			wrapper = new a_2(resource, null);
		}

		return wrapper;
	}

	private a_2 b(j source, int width,
			int height, byte[] bytes) throws IOException {
		InputStream is = g.a(source.a(), bytes);
		// read the header, then rewind so the decoder sees the whole stream
		is.mark(2048);
		// f.a must read less than the 2048-byte mark limit, or reset() can no longer rewind the
		// stream.
		q type = f.a(is);
		is.reset();

		a_2 wrapper = null;
		if (type == q.GIF) {
			wrapper = a(is, width, height);
		}

		// Reached both for non-GIF types and when the GIF path returned null, reusing the same
		// stream for the bitmap decoder.
		if (wrapper == null) {
			j source2 = new j(is,
					source.b());
			wrapper = b(source2, width, height);
		}

		return wrapper;
	}

	@Override
	public String a() {
		// Built once from both decoders' ids, d's first, then cached for later calls.
		if (h == null) {
			h = d.a() + c.a();
		}

		return h;
	}

}
