/*
 * Declares IRvView as another ILoadView implementation with no members.
 */
package com.garteza.logistics.ui.listener

class IRvView : ILoadView
