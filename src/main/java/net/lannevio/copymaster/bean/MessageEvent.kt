package net.lannevio.copymaster.bean

/**
 * An event posted on the EventBus: [code] says what happened (e.g. 10 a price tick, 5 the
 * positions were rebuilt) and [msg] carries its payload, whose type depends on the code.
 */
class MessageEvent<T>(val code: Int, val msg: T)
