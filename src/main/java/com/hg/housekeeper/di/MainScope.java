package com.hg.housekeeper.di;

import javax.inject.Scope;

// AppComponent 使用的作用域注解
@Scope
public @interface MainScope {
}
