/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.valrovan.official.activity;

class EmptyMarkerG {

}
