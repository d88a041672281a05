/*
 * Empty marker interface, implemented by ILoadStateView and IRvView with no added members.
 */
package com.garteza.logistics.ui.listener

interface ILoadView {

}
