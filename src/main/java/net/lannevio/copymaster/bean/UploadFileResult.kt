package net.lannevio.copymaster.bean

/**
 * The answer of the old image upload (file/uploadImg), which no screen reads.
 */
class UploadFileResult
