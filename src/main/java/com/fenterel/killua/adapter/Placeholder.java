/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.fenterel.killua.adapter;

class Placeholder {
}
