// Stand-in for the host server's Deployable annotation: the name a plug-in is registered under.
package com.pb.spectrum.productsdk.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Deployable {
    String name();
}
