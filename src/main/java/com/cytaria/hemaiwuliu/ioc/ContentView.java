/*
 * Marks a class, readable at runtime by reflection, with the id of its layout resource.
 */
package com.cytaria.hemaiwuliu.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	//使用value()方法指定要设置的布局文件id
	int value();
}
