/*
 * Single-method callback that hands one string value back to whoever registered it.
 */
package com.cytaria.hemaiwuliu.adapter;

public interface MyDialogListener {
   void backValue(String value);
}
