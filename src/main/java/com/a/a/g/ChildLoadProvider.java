/*
 * Lets a caller replace single parts of an existing load provider while reusing the rest.
 * Fallbacks are resolved on every call, so a part left unset here always reflects whatever the
 * parent returns at that moment. A clone gives a copy whose overrides can change without touching
 * the original.
 */
package com.a.a.g;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.provider.LoadProvider;

import java.io.File;

/**
 * Each getter prefers the override set on this instance and falls back to the parent when it is
 * null; getModelLoader() always comes from the parent.
 */
public class ChildLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>,
		Cloneable {
	private final LoadProvider<A, T, Z, R> parent;
	private ResourceDecoder<File, Z> cacheDecoder;
	private ResourceDecoder<T, Z> sourceDecoder;
	private Encoder<T> sourceEncoder;
	private ResourceEncoder<Z> encoder;
	private ResourceTranscoder<Z, R> transcoder;

	/**
	 * Keeps the parent with no null check, so a null parent fails on the first getter that falls
	 * back to it.
	 */
	public ChildLoadProvider(LoadProvider<A, T, Z, R> parent) {
		this.parent = parent;
	}

	@Override
	public ResourceDecoder<File, Z> getCacheDecoder() {
		return cacheDecoder != null ? cacheDecoder : parent.getCacheDecoder();
	}

	public void setSourceEncoder(Encoder<T> sourceEncoder) {
		this.sourceEncoder = sourceEncoder;
	}

	public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
		this.sourceDecoder = sourceDecoder;
	}

	@Override
	public ResourceDecoder<T, Z> getSourceDecoder() {
		return sourceDecoder != null ? sourceDecoder : parent.getSourceDecoder();
	}

	@Override
	public Encoder<T> getSourceEncoder() {
		return sourceEncoder != null ? sourceEncoder : parent.getSourceEncoder();
	}

	@Override
	public ResourceEncoder<Z> getEncoder() {
		return encoder != null ? encoder : parent.getEncoder();
	}

	@Override
	public ModelLoader<A, T> getModelLoader() {
		return parent.getModelLoader();
	}

	@Override
	public ResourceTranscoder<Z, R> getTranscoder() {
		return transcoder != null ? transcoder : parent.getTranscoder();
	}

	@Override
	public ChildLoadProvider<A, T, Z, R> clone() {
		try {
			// Shallow copy: the clone shares the parent and the override objects, but reassigning
			// an override on one copy leaves the other unchanged.
			return (ChildLoadProvider<A, T, Z, R>) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
