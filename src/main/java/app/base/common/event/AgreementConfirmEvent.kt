package app.base.common.event

/**
 * 用户同意隐私协议
 */
class AgreementConfirmEvent
