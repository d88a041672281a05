/*
 * Declares ILoadStateView as an ILoadView implementation with no members of its own.
 */
package com.garteza.logistics.ui.listener

class ILoadStateView : ILoadView
