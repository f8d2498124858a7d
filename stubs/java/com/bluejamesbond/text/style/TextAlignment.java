// Stand-in for TextJustify's TextAlignment (com.bluejamesbond, not served here).
package com.bluejamesbond.text.style;

public enum TextAlignment {
    JUSTIFIED
}
