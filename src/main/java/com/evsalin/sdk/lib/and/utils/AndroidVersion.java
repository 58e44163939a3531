/*
 * Maps Android API levels to named releases and compares releases by level. current() looks up the
 * running device's SDK_INT among the constants and falls back to CUR_DEVELOPMENT for a level that
 * none of them carries. isAtMost, isAtLeast and isBefore compare the numeric levels of two
 * constants.
 */
package com.evsalin.sdk.lib.and.utils;

import android.os.Build;

/**
 * The Enum AndroidVersion. Android releases with their API levels.
 */
public enum AndroidVersion {
	BASE(Build.VERSION_CODES.BASE),
	BASE_1_1(Build.VERSION_CODES.BASE_1_1),
	CUPCAKE(Build.VERSION_CODES.CUPCAKE),
	DONUT(Build.VERSION_CODES.DONUT),
	ECLAIR(Build.VERSION_CODES.ECLAIR),
	ECLAIR_0_1(Build.VERSION_CODES.ECLAIR_0_1),
	ECLAIR_MR1(Build.VERSION_CODES.ECLAIR_MR1),
	FROYO(Build.VERSION_CODES.FROYO),
	GINGERBREAD(Build.VERSION_CODES.GINGERBREAD),
	GINGERBREAD_MR1(Build.VERSION_CODES.GINGERBREAD_MR1),
	HONEYCOMB(Build.VERSION_CODES.HONEYCOMB),
	HONEYCOMB_MR1(Build.VERSION_CODES.HONEYCOMB_MR1),
	HONEYCOMB_MR2(Build.VERSION_CODES.HONEYCOMB_MR2),
	ICE_CREAM_SANDWICH(Build.VERSION_CODES.ICE_CREAM_SANDWICH),
	ICE_CREAM_SANDWICH_MR1(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1),
	JELLY_BEAN(Build.VERSION_CODES.JELLY_BEAN),
	JELLY_BEAN_MR1(Build.VERSION_CODES.JELLY_BEAN_MR1),
    JELLY_BEAN_MR2(Build.VERSION_CODES.JELLY_BEAN_MR2),
	CUR_DEVELOPMENT(Build.VERSION_CODES.CUR_DEVELOPMENT);

	private int level;

	AndroidVersion(int level){
		this.level = level;
	}

	/**
	 * Scans the constants in declaration order and returns the first one whose level matches. An
	 * unmatched level, such as one above JELLY_BEAN_MR2's, yields CUR_DEVELOPMENT.
	 */
	private static AndroidVersion fromLevel(int level){
		for (AndroidVersion androidVersion : AndroidVersion.allValues()) {
			if(androidVersion.getLevel() == level){
				return androidVersion;
			}
		}

		return CUR_DEVELOPMENT;
	}
	/**
	 * Needs the exact, case-sensitive constant name. Enum.valueOf throws IllegalArgumentException
	 * for an unknown name and NullPointerException for null.
	 */
	public static AndroidVersion parse(String androidVersion) {
		return Enum.valueOf(AndroidVersion.class, androidVersion);
	}
	public static AndroidVersion[] allValues() {return values().clone();}

	public static AndroidVersion current(){
		return fromLevel(android.os.Build.VERSION.SDK_INT);
	}

	/**
	 * The comparison is inclusive, so JELLY_BEAN.isAtMost(JELLY_BEAN) is true, while isBefore is
	 * strict and gives false for the same pair.
	 */
	public boolean isAtMost(AndroidVersion androidVersion){
		return this.getLevel() <= androidVersion.getLevel();
	}

	public boolean isAtLeast(AndroidVersion androidVersion){
		return this.getLevel() >= androidVersion.getLevel();
	}

	public int getLevel(){
		return this.level;
	}

	public boolean isBefore(AndroidVersion version){
		return this.getLevel() < version.getLevel();
	}
}
