/*
 * Declares an empty public class with no fields or methods.
 */
package com.qs.slot.uis.views;

public class ClubView2_Utils {}
