"""Dealer board and vehicle entry: the board login (MainBoard), the vehicles a dealer enters and publishes
(EnterDataManager; the selling screens add theirs through the same action) and the photos per vehicle and
position of the photo checklist (GeneralPage gp_take_photo_list)."""
import time

from server import S, on, find, next_id, Fail, FILES


def board_login(p, req):
    """get/user/base with username (called from api_accounts): a dealer account, uid above 1000000,
    with its type (10 4S店, 20 经销商), its dealer and the app version the server offers."""
    acc = find('board_users', username=p.get('username'))
    if acc is None or acc['password'] != p.get('password'):
        raise Fail('用户名或密码错误')
    dealer = find('dealers', did=acc['did'])
    return {'uid': acc['uid'], 'username': acc['username'], 'typeid': acc['typeid'], 'did': acc['did'],
            'dealer': dealer['name'], 'version': acc['version']}


def trims_for_size(rows):
    """The entry wizard's `size` step (api_market's trim action with year and bid): each trim with its model's
    class and body style, and the price in 万 as the wizard shows it ("<msrp>万")."""
    out = []
    for t in rows:
        m = find('models', mid=t['mid'])
        out.append(dict(t, class_chs=m['class_chs'], style_chs=m['style_chs'], msrp='%g' % (int(t['msrp']) / 10000.0)))
    return out


def owner(p):
    """Who sends: a dealer account of the board (uid, username, MD5 password) or an app user (oid with its
    sessionid or the MD5 of its password). Returns the owner fields of a vehicle."""
    if p.get('uid'):
        acc = find('board_users', uid=p['uid'], username=p.get('username'))
        if acc is None or acc['password'] != p.get('password'):
            raise Fail('请重新登录')
        dealer = find('dealers', did=acc['did'])
        district = find('districts', districtid=dealer['districtid'])
        return {'did': acc['did'], 'oid': '', 'typeid': acc['typeid'], 'dealer': dealer['name'],
                'vname': dealer['name'], 'districtid': dealer['districtid'], 'district': district['district']}
    user = find('users', oid=p.get('oid'))
    if user is None or not ((user.get('sessionid') and user['sessionid'] == p.get('sessionid'))
                            or (user['password'] and user['password'] == p.get('password'))):
        raise Fail('请先登录')
    return {'did': '0', 'oid': user['oid'], 'typeid': '50', 'dealer': '', 'vname': '个人',
            'districtid': '', 'district': ''}


def owned(p, vid):
    o = owner(p)
    v = find('vehicles', vid=vid)
    if v is None or v['did'] != o['did'] or v['oid'] != o['oid']:
        raise Fail('车辆不存在')
    return v


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def public_row(v):
    return {k: v[k] for k in v if k != 'photos'}


@on('put', 'vehicle', None, 'add')
def add_vehicle(p, req):
    """Vehicle.getJsonObject: tid, year, vin, the sections (option, history, sales, price, document, condition,
    base) kept as flat fields (price's as price_<key>), nick and the publishing choices. Answers the new vid."""
    data = p.get('data') or {}
    trim = find('trims', tid=data.get('tid'))
    if trim is None:
        raise Fail('请选择车型')
    model = find('models', mid=trim['mid'])
    brand = find('brands', bid=model['bid'])
    v = {'vid': next_id('vehicles', 'vid'), 'bid': brand['bid'], 'brand_chs': brand['brand_chs'],
         'mid': model['mid'], 'model_chs': model['model_chs'], 'tid': trim['tid'], 'trim_chs': trim['trim_chs'],
         'year': trim['year'], 'size': trim['size'], 'transmission': trim['transmission'], 'msrp': trim['msrp'],
         'quote': '', 'describe': '', 'vin': '', 'time': now(), 'public': '0', 'photos': []}
    v.update(owner(p))
    for key, value in data.items():
        if isinstance(value, dict):
            for k, x in value.items():
                v['price_' + k if key == 'price' else k] = x
        elif key != 'tid':
            v[key] = value
    if not v['districtid'] and v['district']:
        d = find('districts', district=v['district'])
        v['districtid'] = d['districtid'] if d else ''
    S['vehicles'].append(v)
    return public_row(v)


@on('put', 'vehicle', None, 'publish')
def publish_vehicle(p, req):
    """The asking price (a number) and the description; the vehicle is then listed in the market."""
    v = owned(p, p.get('vid'))
    try:
        float(p.get('quote'))
    except (TypeError, ValueError):
        raise Fail('请输入正确的价格')
    v.update(quote=str(p['quote']), describe=p.get('describe', ''), public='1', time=now())
    return public_row(v)


@on('put', 'vehicle', None, 'upload')
def upload_photo(p, req):
    """A photo of a vehicle at a position (typeid 1000..1130), the file in the multipart field named by `key`;
    a new photo of the same position replaces the old one. Served at /vehicles/<vid>/<filename>."""
    if p.get('remove') == 'true':       # the selling screens' removal of a photo (vfid)
        from api_sales import remove_photo
        return remove_photo(p, req)
    v = owned(p, p.get('vid'))
    body = req.files.get(p.get('key', 'photo'))
    if not body:
        raise Fail('没有照片')
    typeid = str(p.get('typeid'))
    filename = '%s.%s.jpg' % (v['vid'], typeid)
    FILES['/vehicles/%s/%s' % (v['vid'], filename)] = body
    fids = [int(ph['fid']) for x in S['vehicles'] for ph in x.get('photos', []) if str(ph.get('fid', '')).isdigit()]
    photo = {'fid': str(max(fids + [0]) + 1), 'typeid': typeid, 'filename': filename, 'sfilename': filename}
    v['photos'] = [ph for ph in v['photos'] if ph['typeid'] != typeid] + [photo]
    return dict(photo, vid=v['vid'], vfid=photo['fid'])
