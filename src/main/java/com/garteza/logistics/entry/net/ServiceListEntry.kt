package com.garteza.logistics.entry.net

/**
 * A page of service providers.
 */
data class ServiceListEntry(val data: ServicePage?) {
    data class ServicePage(val list: List<ServiceList>?, val total: Int?)
}
