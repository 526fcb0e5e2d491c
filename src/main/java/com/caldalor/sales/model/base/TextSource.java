/*
 * Anything that can supply a text string through getText.
 */
package com.caldalor.sales.model.base;

public interface TextSource {

    public String getText();
}
