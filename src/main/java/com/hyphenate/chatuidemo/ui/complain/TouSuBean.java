/*
 * An empty package-private class with no fields or methods.
 */
package com.hyphenate.chatuidemo.ui.complain;

class TouSuBean {
}
