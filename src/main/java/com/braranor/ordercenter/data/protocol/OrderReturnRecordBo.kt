package com.braranor.ordercenter.data.protocol

/**
 * 描述：退款记录
 */
data class OrderReturnRecordBo(var braId: String = "", //分店ID
                               var buyerId: String = "", //买受方ID
                               var content: String = "",//退款理由
                               var createdBy: String = "", //创建人
                               var createdTime: String = "", // 创建时间
                               var deleteFlag: Int = 0, //删除标识
                               var img: String = "", //退款图片
                               var recordId: String = "", //退款记录ID
                               var returnId: String = "", //退款ID
                               var revision: String = "", //乐观锁
                               var updatedBy: String = "", //更新人
                               var updatedTime: String = "" //更新时间
)
