/*
 * A dynamic-proxy handler that can stand in for any set of interfaces. Every call is logged as its
 * method name followed by its arguments. AdStrategy arguments are kept aside in their own list,
 * and errors are logged by code and message. Every recorded call returns null.
 */
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.strategy.AdStrategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A connector or listener of any interface that writes down each call: its name and arguments,
 * strategies apart.
 */
final class Recorder implements InvocationHandler {
    final List<String> calls = new ArrayList<>();
    final List<AdStrategy> strategies = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T as(Class<?>... types) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), types, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object's own methods are answered, not recorded: equals compares by identity, hashCode
        // uses the identity hash, and toString gives recorder.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "recorder";
        }
        StringBuilder call = new StringBuilder(method.getName());
        // A call with no arguments is recorded as the bare method name.
        for (Object arg : args == null ? new Object[0] : args) {
            if (arg instanceof AdStrategy) {
                strategies.add((AdStrategy) arg);
            } else if (arg instanceof WMAdapterError) {
                call.append(' ').append(((WMAdapterError) arg).getErrorCode()).append(' ').append(((WMAdapterError) arg).getMessage());
            } else {
                call.append(' ').append(arg);
            }
        }
        calls.add(call.toString());
        return null;
    }
}
