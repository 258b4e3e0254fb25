package com.a.a.d.d.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an ImageVideoWrapper source into a GifBitmapWrapper that holds either a bitmap resource
 * or the GIF decoder's resource, never both; null when neither decoder produced anything.
 * Glide's image type parser and buffered stream factory are package-private, so the header is
 * read with ImageHeaderParser and the stream wrapped in a RecyclableBufferedInputStream, which is
 * all those two do.
 */
public class GifBitmapWrapperResourceDecoder
		implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
	/**
	 * Left null until the first getId call builds it.
	 */
	private String id;
	private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
	private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
	private final BitmapPool bitmapPool;

	public GifBitmapWrapperResourceDecoder(
			ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
			ResourceDecoder<InputStream, GifDrawable> gifDecoder,
			BitmapPool bitmapPool) {
		// None of the three is null-checked; bitmapPool is used only when a GIF has a single
		// frame.
		this.bitmapDecoder = bitmapDecoder;
		this.gifDecoder = gifDecoder;
		this.bitmapPool = bitmapPool;
	}

	@Override
	public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width,
			int height) throws IOException {
		GifBitmapWrapper wrapper = null;
		// The scratch buffer comes from a shared pool and is handed back in finally, so it is
		// returned even when decoding throws.
		ByteArrayPool pool = ByteArrayPool.get();
		byte[] tempBytes = pool.getBytes();
		try {
			wrapper = decode(source, width, height, tempBytes);
		} finally {
			pool.releaseBytes(tempBytes);
		}

		// A null wrapper means neither decoder produced a resource, so the caller gets null rather
		// than an empty GifBitmapWrapperResource.
		return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
	}

	private GifBitmapWrapper decode(ImageVideoWrapper source, int width,
			int height, byte[] bytes) throws IOException {
		GifBitmapWrapper wrapper = null;
		// Only sources with a stream go through type sniffing; the rest go straight to the bitmap
		// decoder.
		if (source.getStream() != null) {
			wrapper = decodeStream(source, width, height, bytes);
		} else {
			wrapper = decodeBitmapWrapper(source, width, height);
		}
		return wrapper;
	}

	private GifBitmapWrapper decodeGifWrapper(InputStream stream, int width, int height)
			throws IOException {
		GifBitmapWrapper wrapper = null;
		// A null resource makes this method return null, which sends decodeStream on to the bitmap
		// decoder with the same rewound stream.
		Resource<GifDrawable> resource = gifDecoder.decode(stream, width, height);
		if (resource != null) {
			GifDrawable data = resource.get();
			// The GIF decoder's result is kept as is only when it has more than one frame.
			if (data.getFrameCount() > 1) {
				wrapper = new GifBitmapWrapper(null, resource);
			} else {
				// a single frame is handled as a plain bitmap
				BitmapResource bitmapResource = new BitmapResource(
						data.getFirstFrame(), bitmapPool);
				// With the pool attached above, the first-frame bitmap can go back to bitmapPool
				// when the BitmapResource is recycled.
				wrapper = new GifBitmapWrapper(bitmapResource, null);
			}
		}

		return wrapper;
	}

	private GifBitmapWrapper decodeBitmapWrapper(ImageVideoWrapper source, int width,
			int height) throws IOException {
		GifBitmapWrapper wrapper = null;
		Resource<Bitmap> resource = bitmapDecoder.decode(source, width, height);
		if (resource != null) {
			wrapper = new GifBitmapWrapper(resource, null);
		}

		return wrapper;
	}

	private GifBitmapWrapper decodeStream(ImageVideoWrapper source, int width,
			int height, byte[] bytes) throws IOException {
		// The pooled byte array becomes this stream's buffer, so it is only valid until the
		// caller's finally releases it.
		InputStream is = new RecyclableBufferedInputStream(source.getStream(), bytes);
		// read the header, then rewind so the decoder sees the whole stream
		is.mark(2048);
		// The header parser must read less than the 2048-byte mark limit, or reset() can no longer
		// rewind the stream.
		ImageHeaderParser.ImageType type = new ImageHeaderParser(is).getType();
		is.reset();

		GifBitmapWrapper wrapper = null;
		if (type == ImageHeaderParser.ImageType.GIF) {
			wrapper = decodeGifWrapper(is, width, height);
		}

		// Reached both for non-GIF types and when the GIF path returned null, reusing the same
		// stream for the bitmap decoder.
		if (wrapper == null) {
			// The original stream's header bytes already sit in this buffer, so the bitmap decoder
			// gets the buffered stream, not source.getStream().
			ImageVideoWrapper source2 = new ImageVideoWrapper(is,
					source.getFileDescriptor());
			wrapper = decodeBitmapWrapper(source2, width, height);
		}

		return wrapper;
	}

	@Override
	public String getId() {
		// Built once from both decoders' ids, the GIF decoder's first, then cached for later calls.
		if (id == null) {
			id = gifDecoder.getId() + bitmapDecoder.getId();
		}

		return id;
	}

}
