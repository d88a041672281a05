package com.garteza.logistics.entry.body

/**
 * Empty request body.
 */
class CommonEmptyBodyEntry {
    /**
     * Takes no arguments and sets nothing, since the class has no fields.
     */
    constructor() {}
}
