/*
 * Collects zero-argument methods that carry @InitMethod or match a name given to addMethod. It
 * searches the Application, or the Tinker ApplicationLike when the Application's superclass name
 * contains Tinker. Each match is wrapped in a dynamic proxy and queued on a
 * ThreadSchedulerExecutor, which starts after the scan. The proxy reports each finished execute()
 * to every registered Logger on the main dispatcher, with the exception if it threw. addMethod
 * only takes effect before the first call, because later calls do nothing.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class AppReflectCaller : InitCaller {

    /**
     * Makes call run its body once per instance.
     */
    private var isCalled = false
    private val methodNames = mutableSetOf<String>()
    private val invokeCallbacks = mutableSetOf<Logger>()

    fun addMethod(methodName: String) {
        // Empty names are dropped, and the set keeps each name only once.
        if (methodName.isEmpty()) {
            return
        }
        methodNames.add(methodName)
    }

    // Tinker keeps the real application logic in an ApplicationLike held by its inline fence
    private fun getAppLike(application: Application): Any? {
        // Throws ClassNotFoundException or NoSuchFieldException when these Tinker classes or
        // fields are absent, and call does not catch them.
        val tinkerApplicationClass = Class.forName("com.tencent.tinker.loader.app.TinkerApplication")
        val tinkerApplicationInlineFenceClass =
            Class.forName("com.tencent.tinker.entry.TinkerApplicationInlineFence")
        val mInlineFenceField = tinkerApplicationClass.getDeclaredField("mInlineFence")
        mInlineFenceField.isAccessible = true
        val mInlineFenceObj = mInlineFenceField[application]
        val mAppLikeField = tinkerApplicationInlineFenceClass.getDeclaredField("mAppLike")
        mAppLikeField.isAccessible = true
        return mAppLikeField[mInlineFenceObj]
    }

    override fun call(application: Application) {
        if (isCalled) {
            return
        }
        // Set before scanning, so even if the scan throws, later calls still return early.
        isCalled = true

        //列出所有方法
        val obj: Any? = if (application.javaClass.superclass?.name?.contains("Tinker", true) == true) {
            getAppLike(application)
        } else {
            application
        }

        obj?.let {
            // declaredMethods lists only methods declared on that exact class, not inherited ones,
            // in no fixed order.
            for (m in it.javaClass.declaredMethods) {
                val parameterTypes = m.parameterTypes
                if (parameterTypes.isNotEmpty()) {
                    continue
                }
                val annotation = m.getAnnotation(InitMethod::class.java)
                if (null != annotation) {
                    methodExecutor.addExecutableMethod(executeProxy(MethodExecutable(m, it, annotation)))
                }
                // A method that has @InitMethod and is also named here is queued twice. The second
                // copy has no annotation, so it gets priority 0 and runs synchronously.
                if (methodNames.contains(m.name)) {
                    methodExecutor.addExecutableMethod(executeProxy(MethodExecutable(m, it)))
                }
            }
        }

        methodExecutor.start()
    }

    open fun registerCallback(methodInvokeCallback: Logger) {
        invokeCallbacks.add(methodInvokeCallback)
    }

    private fun notifySuccess(executable: Executable) {
        invokeCallbacks.forEach {
            // Starts one coroutine per logger, so logging runs on Main rather than on the
            // executor's thread.
            GlobalScope.launch(Dispatchers.Main) {
                it.log(executable.name.invoke())
            }
        }
    }

    private fun notifyException(executable: Executable, e: Exception) {
        invokeCallbacks.forEach {
            GlobalScope.launch(Dispatchers.Main) {
                it.log(executable.name.invoke(), e)
            }
        }
    }

    private val methodExecutor = ThreadSchedulerExecutor()


    // Wraps the executable so that callbacks are notified after execute()
    private fun executeProxy(executable: Executable): Executable {
        val clazz = executable.javaClass
        // Uses the interfaces that MethodExecutable implements, so the proxy can be cast to
        // Executable and still exposes Priority and AsyncExecutable to the executor.
        return Proxy.newProxyInstance(
            clazz.classLoader,
            clazz.interfaces,
            CallWrapperInvocationHandler(executable)
        ) as Executable
    }


    private inner class CallWrapperInvocationHandler(private val executable: Executable) :
        InvocationHandler {
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
            // Only execute is reported. Calls to name, priority or isAsync pass straight through.
            // A failure is caught here and the proxied execute returns null. Because Method.invoke
            // wraps errors, loggers receive an InvocationTargetException that holds the real
            // cause.
            return if (method.name == "execute") {
                try {
                    ktInvoke(method, executable, args)
                        .apply {
                            // apply runs only after execute returned without throwing.
                            notifySuccess(executable)
                        }
                } catch (e: Exception) {
                    notifyException(executable, e)
                    null
                }
            } else {
                ktInvoke(method, executable, args)
            }
        }

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        private fun ktInvoke(
            method: Method,
            target: Any,
            args: Array<out Any>?
        ): Any? {
            // A no-argument interface method arrives with args as null, so invoke is called
            // without spreading.
            return if (args == null) method.invoke(target) else method.invoke(target, *args)
        }
    }
}
