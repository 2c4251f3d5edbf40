/*
 * Forwards RxJava's four Subscriber callbacks one to one to abstract hooks, so screens implement
 * start, error, doing and complete instead.
 */
package com.brivazo.utils;

import rx.Subscriber;

/**
 * 订阅者基类：把RxJava的回调交给界面实现的四个方法
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

	@Override
	public void onStart() {
		start();
	}

	@Override
	public void onError(Throwable e) {
		error(e);
	}

	@Override
	public void onNext(T t) {
		doing(t);
	}

	@Override
	public void onCompleted() {
		complete();
	}

	// 订阅时在主线程调用
	protected abstract void start();

	protected abstract void error(Throwable e);

	protected abstract void doing(T t);

	protected abstract void complete();
}
