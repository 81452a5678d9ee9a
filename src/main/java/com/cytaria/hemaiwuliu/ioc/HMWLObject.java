/*
 * Marks a field with one int value, kept at runtime so reflection can read it.
 */
package com.cytaria.hemaiwuliu.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HMWLObject {
	int value();
}
