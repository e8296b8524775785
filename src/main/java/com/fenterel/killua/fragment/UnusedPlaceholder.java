/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.fenterel.killua.fragment;

class UnusedPlaceholder {
}
