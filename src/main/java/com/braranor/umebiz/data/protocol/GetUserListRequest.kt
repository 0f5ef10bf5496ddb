/*
 * The defaults ask for the first page of 20; nothing bounds either value.
 */
package com.braranor.umebiz.data.protocol

/**
 * One page of the user list: page size and page number (from 1).
 */
class GetUserListRequest {
    var pageSize: Int = 20
    var pageNum: Int = 1
}
