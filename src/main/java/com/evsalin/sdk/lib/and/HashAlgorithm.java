/*
 * Maps each supported digest to the algorithm name that MessageDigest.getInstance accepts, which
 * toString returns.
 */
package com.evsalin.sdk.lib.and;

/**
 * Hash algorithms for EvsalinUtil.getHash; toString gives the MessageDigest name.
 */
public enum HashAlgorithm {
	MD5("MD5"), SHA1("SHA-1"), SHA256("SHA-256");

	private final String name;

	HashAlgorithm(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
