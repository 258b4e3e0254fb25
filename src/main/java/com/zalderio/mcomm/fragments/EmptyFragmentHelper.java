/*
 * Declares a package-private class with no members.
 */
package com.zalderio.mcomm.fragments;

class EmptyFragmentHelper {

}
