/*
 * RUNTIME retention lets reflection read value, and the METHOD target limits the annotation to
 * methods. One annotation can bind several view ids to a single handler.
 */
package com.cytaria.hemaiwuliu.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime; value holds the ids of the views whose clicks call the annotated
 * public void method(View).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
