// Stand-in for AndroidJHlabs' Curve (not served): com.jhlabs.image.Curve, with its x and y knots.
package com.jabistudio.androidjhlabs.filter;

public class Curve extends com.jhlabs.image.Curve {
}
