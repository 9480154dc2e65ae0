/*
 * A class that declares no fields and no methods.
 */
package com.mobile.androidapprecharge;

public class GridItem7 {
}
