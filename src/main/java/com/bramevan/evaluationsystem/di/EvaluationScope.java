/*
 * Custom scope annotation for bindings tied to the evaluation component.
 */
package com.bramevan.evaluationsystem.di;

import javax.inject.Scope;

@Scope
public @interface EvaluationScope {
}
